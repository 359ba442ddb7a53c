/*
 * Manages the loading model of SearchUserController. Each resetAutoModels checks that the
 * controller's field still holds the instance saved last time, with id -1, then installs a fresh
 * LoadingModel with id -1 and saves it. Reassigning the field or changing its id between resets
 * makes the next reset throw IllegalStateException, and the base class's hash-code check follows.
 */
package com.velreria.app.feature.search.user;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;

/**
 * On each reset, recreates the controller's auto models with fixed ids from -1 down, after
 * checking that they were not reassigned or re-identified in between.
 */
public class SearchUserController_EpoxyHelper extends ControllerHelper<SearchUserController> {
  private final SearchUserController controller;
  private EpoxyModel loadingModel;

  public SearchUserController_EpoxyHelper(SearchUserController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
      int position) {
    // The saved model starts null, so on the first reset the controller's field must be null as
    // well.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // A null model skips the id check.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
  }
}

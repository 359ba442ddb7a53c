/*
 * Guards SearchResultController's loading and no-venue-result auto models across builds. Each
 * reset first checks that each field still holds the model saved at the last reset, with its fixed
 * id. It then creates fresh models with id -1 for loading and -2 for no venue result, and saves
 * them for the next check. Any mismatch throws IllegalStateException naming the controller and the
 * field.
 */
package com.velreria.app.feature.search;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.search.noresult.NoVenueResultModel;

/**
 * On each reset, recreates the controller's auto models with fixed ids from -1 down, after
 * checking that they were not reassigned or re-identified in between.
 */
public class SearchResultController_EpoxyHelper extends ControllerHelper<SearchResultController> {
  private final SearchResultController controller;
  /**
   * Models saved at the last reset, or null before the first. They are compared by reference at
   * the next reset.
   */
  private EpoxyModel loadingModel;
  private EpoxyModel noVenueResultModel;

  public SearchResultController_EpoxyHelper(SearchResultController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validation runs first, so a change made since the last build is caught before the fields are
    // replaced.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1L);
    controller.noVenueResultModel = new NoVenueResultModel();
    controller.noVenueResultModel.id(-2L);
    // Saved after the ids are set, so the next validation compares against these exact instances.
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(noVenueResultModel, controller.noVenueResultModel, "noVenueResultModel", -2);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * position is the expected id, -1 or -2, not a place in the list.
   */
  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
      int position) {
    // This is a reference comparison. On the first reset the saved model is null, so it passes
    // only while the controller's field is null too.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // A null current model skips the id check.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
    noVenueResultModel = controller.noVenueResultModel;
  }
}

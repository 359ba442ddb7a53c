/*
 * Manages four models of SuggestionController: three section headers and a loading row. Each
 * resetAutoModels call first checks that the controller's fields still hold the exact instances
 * saved last time, with their fixed ids. It then installs fresh models with ids -1 to -4 and saves
 * them for the next check. Reassigning a field or changing an id between resets makes the next
 * reset throw IllegalStateException, and the base class then checks model hash codes.
 */
package com.velreria.app.feature.search.suggestions;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;

/**
 * On each reset, recreates the controller's auto models with fixed ids from -1 down, after
 * checking that they were not reassigned or re-identified in between.
 */
public class SuggestionController_EpoxyHelper extends ControllerHelper<SuggestionController> {
  private final SuggestionController controller;
  /**
   * These are the last instances handed to the controller; they are null until the first reset.
   */
  private EpoxyModel recentSearchHeader;
  private EpoxyModel popularSearchHeader;
  private EpoxyModel suggestedSearchHeader;
  private EpoxyModel loadingModel;

  public SuggestionController_EpoxyHelper(SuggestionController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validation must come before the fields are overwritten, or it would compare against the new
    // models.
    validateModelsHaveNotChanged();
    controller.recentSearchHeader = new SearchHeaderModel();
    controller.recentSearchHeader.id(-1L);
    controller.popularSearchHeader = new SearchHeaderModel();
    controller.popularSearchHeader.id(-2L);
    controller.suggestedSearchHeader = new SearchHeaderModel();
    controller.suggestedSearchHeader.id(-3L);
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-4L);
    // Saving last means the next call compares against exactly these instances.
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(recentSearchHeader, controller.recentSearchHeader, "recentSearchHeader", -1);
    validateSameModel(popularSearchHeader, controller.popularSearchHeader, "popularSearchHeader", -2);
    validateSameModel(suggestedSearchHeader, controller.suggestedSearchHeader, "suggestedSearchHeader", -3);
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -4);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
      int position) {
    // This compares references. The saved model starts null, so on the first reset the
    // controller's field must be null too.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // The position argument is the expected fixed id; for example, -2 for popularSearchHeader.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    recentSearchHeader = controller.recentSearchHeader;
    popularSearchHeader = controller.popularSearchHeader;
    suggestedSearchHeader = controller.suggestedSearchHeader;
    loadingModel = controller.loadingModel;
  }
}

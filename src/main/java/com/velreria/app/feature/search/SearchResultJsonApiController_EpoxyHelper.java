/*
 * Guards SearchResultJsonApiController's three auto models across builds: loading, no venue result
 * and location permission. Each reset first checks that every field still holds the model saved at
 * the last reset, with its fixed id. It then creates fresh models with ids -1, -2 and -3 and saves
 * them for the next check. Any mismatch throws IllegalStateException naming the controller and the
 * field.
 */
package com.velreria.app.feature.search;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.location.permission.LocationPermissionModel;
import com.velreria.app.feature.search.noresult.NoVenueResultModel;

/**
 * On each reset, recreates the controller's auto models with fixed ids from -1 down, after
 * checking that they were not reassigned or re-identified in between.
 */
public class SearchResultJsonApiController_EpoxyHelper extends ControllerHelper<SearchResultJsonApiController> {
  private final SearchResultJsonApiController controller;
  private EpoxyModel loadingModel;
  private EpoxyModel noVenueResultModel;
  /**
   * The models saved at the last reset, one per auto model, or null before the first reset.
   */
  private EpoxyModel locationPermissionModel;

  public SearchResultJsonApiController_EpoxyHelper(SearchResultJsonApiController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validation runs before the fields are replaced, so a change made since the last build is
    // caught.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1L);
    controller.noVenueResultModel = new NoVenueResultModel();
    controller.noVenueResultModel.id(-2L);
    controller.locationPermissionModel = new LocationPermissionModel();
    // The ids run -1, -2 and -3 in this order, and each must match the expected id used in
    // validateModelsHaveNotChanged.
    controller.locationPermissionModel.id(-3L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(noVenueResultModel, controller.noVenueResultModel, "noVenueResultModel", -2);
    // Checking this model needs both its saved field and its expected id -3.
    validateSameModel(locationPermissionModel, controller.locationPermissionModel, "locationPermissionModel", -3);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
      int position) {
    // This is a reference comparison, so any other model assigned to the field fails. On the first
    // reset it passes only while the controller's field is null.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // position is the expected id. A null current model skips the id check.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    // Saved after the ids are set, so the next reset validates against these exact instances.
    loadingModel = controller.loadingModel;
    noVenueResultModel = controller.noVenueResultModel;
    locationPermissionModel = controller.locationPermissionModel;
  }
}

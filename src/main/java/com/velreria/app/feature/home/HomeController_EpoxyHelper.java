/*
 * Keeps the home controller's loading, location-title and location-permission Epoxy models under
 * its own control. A reset replaces each of them with a new instance under a fixed id, −1, −2 or
 * −3. Before that, it verifies that the previous instances are still in place, unchanged in
 * identity and id. References saved after each reset carry the expected state from one call to the
 * next.
 */
package com.velreria.app.feature.home;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.home.suggestions.ExploreLocationTitleModel;
import com.velreria.app.feature.location.permission.LocationPermissionModel;

public class HomeController_EpoxyHelper extends ControllerHelper<HomeController> {
  private final HomeController controller;
  /**
   * The three saved references start out null, which matches the controller's fields before the
   * first reset, so the first validation passes.
   */
  private EpoxyModel loadingModel;
  private EpoxyModel exploreLocationTitleModel;
  private EpoxyModel locationPermissionModel;
  public HomeController_EpoxyHelper(HomeController controller) {
    this.controller = controller;
  }

  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
    exploreLocationTitleModel = controller.exploreLocationTitleModel;
    locationPermissionModel = controller.locationPermissionModel;
  }

  /**
   * Checks that the controller still holds the model instances saved at the last reset.
   */
  private void validateModelsHaveNotChanged() {
    // The names and ids here must stay in step with the assignments in `resetAutoModels`. A
    // mismatched id would make every reset after the first one throw.
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(exploreLocationTitleModel, controller.exploreLocationTitleModel, "exploreLocationTitleModel", -2);
    validateSameModel(locationPermissionModel, controller.locationPermissionModel, "locationPermissionModel", -3);
    // After the per-field checks, the inherited `ControllerHelper` check on model hash codes runs
    // against the controller.
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
                          int position) {
    // Identity comparison catches any direct assignment to a managed field, including setting it
    // to null after a reset.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // For example, `loadingModel` is expected to keep id −1. Changing it to any other value throws
    // here.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  @Override
  public void resetAutoModels() {
    // The old instances are checked before they are overwritten, because after the next three
    // assignments the controller's previous references are gone.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1L);
    controller.exploreLocationTitleModel = new ExploreLocationTitleModel();
    controller.exploreLocationTitleModel.id(-2L);
    controller.locationPermissionModel = new LocationPermissionModel();
    controller.locationPermissionModel.id(-3L);
    // Storing the new references here is what lets the next `validateModelsHaveNotChanged` detect
    // replacements made in between.
    saveModelsForNextValidation();
  }
}

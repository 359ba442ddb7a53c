/*
 * Manages the four fixed Epoxy models of the explore widget controller. On each reset it first
 * checks that the controller still holds exactly the instances created last time, each with its
 * assigned id. It then replaces each of them with a fresh model carrying a fixed negative id and
 * saves those references for the next check. The saved fields here are the only state shared
 * between calls.
 */
package com.velreria.app.feature.explore;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.explore.hot100.Hot100Model;
import com.velreria.app.feature.inline.marketing.explore.MarketingModel;
import com.velreria.app.feature.location.permission.LocationPermissionModel;

public class ExploreWidgetController_EpoxyHelper extends ControllerHelper<ExploreWidgetController> {
  private final ExploreWidgetController controller;
  /**
   * These four fields hold the controller's model references as they stood after the last
   * `resetAutoModels`. They are null before the first reset.
   */
  private EpoxyModel marketingModel;
  private EpoxyModel locationPermissionModel;
  private EpoxyModel exploreModel;
  private EpoxyModel hot100Model;
  public ExploreWidgetController_EpoxyHelper(ExploreWidgetController controller) {
    this.controller = controller;
  }

  private void saveModelsForNextValidation() {
    marketingModel = controller.marketingModel;
    locationPermissionModel = controller.locationPermissionModel;
    exploreModel = controller.exploreModel;
    hot100Model = controller.hot100Model;
  }

  /**
   * Checks that the controller still holds the model instances saved at the last reset.
   */
  private void validateModelsHaveNotChanged() {
    // The id passed to each check matches the one `resetAutoModels` gives that model, for example
    // −1 for `marketingModel`.
    validateSameModel(marketingModel, controller.marketingModel, "marketingModel", -1);
    validateSameModel(locationPermissionModel, controller.locationPermissionModel, "locationPermissionModel", -2);
    validateSameModel(exploreModel, controller.exploreModel, "exploreModel", -3);
    validateSameModel(hot100Model, controller.hot100Model, "hot100Model", -4);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String modelName,
                          int position) {
    // This is a reference check, not `equals`. Replacing `controller.marketingModel` with another
    // `MarketingModel` between resets throws, even if the new model looks identical. On the first
    // reset both sides are null, so the check passes.
    if (savedModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // A null model is skipped. Otherwise the int position widens to long, so a `hot100Model` whose
    // id was changed from −4 to 7 fails here.
    if (currentModel != null && currentModel.id() != position) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
  }

  @Override
  public void resetAutoModels() {
    // Validation must come before the new assignments. Run afterwards, it would compare the fresh
    // models with the stale saved ones and always throw.
    validateModelsHaveNotChanged();
    controller.marketingModel = new MarketingModel();
    controller.marketingModel.id(-1L);
    controller.locationPermissionModel = new LocationPermissionModel();
    controller.locationPermissionModel.id(-2L);
    controller.exploreModel = new ExploreModel();
    controller.exploreModel.id(-3L);
    controller.hot100Model = new Hot100Model();
    controller.hot100Model.id(-4L);
    // Saving last records the fresh instances and ids that the next reset will validate against.
    saveModelsForNextValidation();
  }
}

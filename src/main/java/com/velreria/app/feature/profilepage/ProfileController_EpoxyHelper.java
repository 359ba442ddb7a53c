/*
 * Before each model build of ProfileController, resetAutoModels checks the controller's
 * loadingModel field. The field must still hold the model from the last reset, with its id still
 * -1. The field then gets a fresh LoadingModel with id -1, which is saved for the next check. On
 * the first reset the saved reference is null, so the check passes only while the controller's
 * field is null too.
 */
package com.velreria.app.feature.profilepage;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;

/**
 * Sets the profile controller's one auto model, the loading row, with id -1 before each build,
 * and checks that the controller left it as it was.
 */
public class ProfileController_EpoxyHelper extends ControllerHelper<ProfileController> {
  private final ProfileController controller;

  /**
   * The model set at the last reset, or null before the first reset.
   */
  private EpoxyModel loadingModel;

  public ProfileController_EpoxyHelper(ProfileController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validation runs first, so a change made since the last build is caught before the field is
    // overwritten.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1);
    loadingModel = controller.loadingModel;
  }

  private void validateModelsHaveNotChanged() {
    // This is a reference comparison, so assigning any other LoadingModel fails, even one that is
    // equal.
    if (loadingModel != controller.loadingModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#loadingModel)");
    }
    // -1 is the id this helper gives the model at every reset.
    if (controller.loadingModel != null && controller.loadingModel.id() != -1) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#loadingModel)");
    }
    validateModelHashCodesHaveNotChanged(controller);
  }
}

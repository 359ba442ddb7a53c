/*
 * Guards FeedController's three automatic Epoxy models across rebuilds. Each resetAutoModels call
 * first checks that loadingModel, eduViewModel and enableNotificationModel are still the exact
 * instances, with the ids, that it set last time. It then swaps in fresh instances and saves them
 * in this helper's private fields for the next check, so the controller must never assign these
 * fields itself.
 */
package com.velreria.app.feature.inbox.following;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.inbox.EnableNotificationModel;
import com.velreria.app.views.EduViewModel;

public class FeedController_EpoxyHelper extends ControllerHelper<FeedController> {
  private EpoxyModel loadingModel;
  private EpoxyModel eduViewModel;
  private EpoxyModel enableNotificationModel;
  private final FeedController controller;

  public FeedController_EpoxyHelper(FeedController controller) {
    this.controller = controller;
  }

  /**
   * Stores references, so the next validation compares identity, not content.
   */
  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
    eduViewModel = controller.eduViewModel;
    enableNotificationModel = controller.enableNotificationModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(eduViewModel, controller.eduViewModel, "eduViewModel", -2);
    validateSameModel(enableNotificationModel, controller.enableNotificationModel, "enableNotificationModel", -3);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * Identity is checked first, then id: if eduViewModel is still the saved instance but its id was
   * changed away from -2, the second check throws. A null current model skips the id check.
   */
  private void validateSameModel(EpoxyModel previousModel, EpoxyModel currentModel,
      String name, int id) {
    if (previousModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + name + ")");
    }
    if (currentModel != null && (currentModel.id() != id)) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + name + ")");
    }
  }

  @Override
  public void resetAutoModels() {
    // Validation runs before replacement; the saved fields start null, so the first call passes
    // only while the controller's fields are also null.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1);
    controller.eduViewModel = new EduViewModel();
    controller.eduViewModel.id(-2);
    controller.enableNotificationModel = new EnableNotificationModel();
    controller.enableNotificationModel.id(-3);
    saveModelsForNextValidation();
  }
}

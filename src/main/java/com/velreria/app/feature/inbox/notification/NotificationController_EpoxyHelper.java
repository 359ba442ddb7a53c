/*
 * Keeps NotificationController's loadingModel, enableNotificationModel and emptyStateModel under
 * Epoxy's control. resetAutoModels validates that each field still holds the instance and id this
 * helper assigned on the previous call, replaces all three with new models carrying fixed ids, and
 * records those instances for the next round. Any direct assignment to these fields, or any change
 * of their ids, makes the next reset throw.
 */
package com.velreria.app.feature.inbox.notification;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.inbox.EnableNotificationModel;

public class NotificationController_EpoxyHelper extends ControllerHelper<NotificationController> {
  private EpoxyModel loadingModel;
  private EpoxyModel enableNotificationModel;
  private EpoxyModel emptyStateModel;
  private final NotificationController controller;

  public NotificationController_EpoxyHelper(NotificationController controller) {
    this.controller = controller;
  }

  /**
   * The recorded references are what validateSameModel compares against on the next reset.
   */
  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
    enableNotificationModel = controller.enableNotificationModel;
    emptyStateModel = controller.emptyStateModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(enableNotificationModel, controller.enableNotificationModel, "enableNotificationModel", -2);
    validateSameModel(emptyStateModel, controller.emptyStateModel, "emptyStateModel", -3);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * For example, if emptyStateModel is the saved instance but its id is no longer -3, the id check
   * throws; reassigning the field fails the identity check first.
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
    // The check must come before the new models are assigned, or it would compare the fresh
    // instances with stale saved ones and always fail.
    validateModelsHaveNotChanged();
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1);
    controller.enableNotificationModel = new EnableNotificationModel();
    controller.enableNotificationModel.id(-2);
    controller.emptyStateModel = new EmptyStateModel();
    controller.emptyStateModel.id(-3);
    saveModelsForNextValidation();
  }
}

/*
 * Keeps DealRedemptionController's content, success, redeemed, confirmation and header models
 * under fixed ids that may not change between resets. resetAutoModels checks each controller field
 * against the object saved here on the previous reset. It then assigns a new instance to each
 * field with ids -1 to -5 in that order, and finally saves those instances for the next check.
 */
package com.velreria.app.feature.beyond.deals;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class DealRedemptionController_EpoxyHelper extends ControllerHelper<DealRedemptionController> {

  private final DealRedemptionController controller;

  /**
   * Saved reference for controller.dealContentModel; null until the first reset completes.
   */
  private EpoxyModel dealContentModel;

  private EpoxyModel dealSuccessModel;

  private EpoxyModel dealRedeemedModel;

  private EpoxyModel dealConfirmationModel;

  private EpoxyModel dealHeaderModel;

  public DealRedemptionController_EpoxyHelper(DealRedemptionController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // On the first reset the saved references are null, so this passes only while the controller
    // fields are still null.
    validateModelsHaveNotChanged();

    controller.dealContentModel = new DealContentModel();
    controller.dealContentModel.id(-1L);

    controller.dealSuccessModel = new DealSuccessModel();
    controller.dealSuccessModel.id(-2L);

    controller.dealRedeemedModel = new DealRedeemedModel();
    controller.dealRedeemedModel.id(-3L);

    controller.dealConfirmationModel = new DealConfirmationModel();
    controller.dealConfirmationModel.id(-4L);

    controller.dealHeaderModel = new DealHeaderModel();
    controller.dealHeaderModel.id(-5L);

    saveModelsForNextValidation();
  }

  private void saveModelsForNextValidation() {
    dealContentModel = controller.dealContentModel;
    dealSuccessModel = controller.dealSuccessModel;
    dealRedeemedModel = controller.dealRedeemedModel;
    dealConfirmationModel = controller.dealConfirmationModel;
    dealHeaderModel = controller.dealHeaderModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(dealContentModel, controller.dealContentModel, "dealContentModel", -1);
    validateSameModel(dealSuccessModel, controller.dealSuccessModel, "dealSuccessModel", -2);
    validateSameModel(dealRedeemedModel, controller.dealRedeemedModel, "dealRedeemedModel", -3);
    validateSameModel(dealConfirmationModel, controller.dealConfirmationModel, "dealConfirmationModel", -4);
    validateSameModel(dealHeaderModel, controller.dealHeaderModel, "dealHeaderModel", -5);
    // After the per-field checks, the inherited ControllerHelper check runs over the whole
    // controller.
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel model1, EpoxyModel model2, String fieldName, int id) {
    if (model1 != model2) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned." +
              " The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
    // If code called dealRedeemedModel.id(7L) after a reset, id() returns 7, which differs from
    // -3, so the next reset throws.
    if (model2 != null && model2.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually." +
              " The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }
}

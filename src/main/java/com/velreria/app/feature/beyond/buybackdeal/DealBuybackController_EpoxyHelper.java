/*
 * Rebuilds the five buyback models of DealBuybackController on every reset and guards those
 * controller fields between resets. A reset checks each field against the snapshot kept here,
 * assigns new model objects with fixed ids -1 through -5, and then snapshots them. Validation must
 * come first, because the snapshot matches only the objects from the previous reset. Reassigning a
 * field, or changing its id, between resets makes the next reset throw.
 */
package com.velreria.app.feature.beyond.buybackdeal;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class DealBuybackController_EpoxyHelper extends ControllerHelper<DealBuybackController> {

  private final DealBuybackController controller;

  /**
   * These snapshot fields mirror the five controller fields as of the last reset and are null
   * before the first.
   */
  private EpoxyModel dealBuybackDetailsModel;

  private EpoxyModel dealBuybackRedeemedModel;

  private EpoxyModel dealBuybackEduModel;

  private EpoxyModel dealBuybackConfirmationModel;

  private EpoxyModel dealBuybackModel;

  public DealBuybackController_EpoxyHelper(DealBuybackController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();
    
    controller.dealBuybackDetailsModel = new DealBuybackDetailsModel();
    controller.dealBuybackDetailsModel.id(-1L);

    controller.dealBuybackRedeemedModel = new DealBuybackRedeemedModel();
    controller.dealBuybackRedeemedModel.id(-2L);

    controller.dealBuybackEduModel = new DealBuybackEduModel();
    controller.dealBuybackEduModel.id(-3L);

    controller.dealBuybackConfirmationModel = new DealBuybackConfirmationModel();
    controller.dealBuybackConfirmationModel.id(-4L);

    controller.dealBuybackModel = new DealBuybackModel();
    controller.dealBuybackModel.id(-5L);

    // The snapshot is taken only after all five assignments, so each saved reference equals what
    // validation will see next time.
    saveModelsForNextValidation();
  }

  private void saveModelsForNextValidation() {
    dealBuybackDetailsModel = controller.dealBuybackDetailsModel;
    dealBuybackRedeemedModel = controller.dealBuybackRedeemedModel;
    dealBuybackEduModel = controller.dealBuybackEduModel;
    dealBuybackConfirmationModel = controller.dealBuybackConfirmationModel;
    dealBuybackModel = controller.dealBuybackModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(dealBuybackDetailsModel, controller.dealBuybackDetailsModel, "dealBuybackDetailsModel", -1);
    validateSameModel(dealBuybackRedeemedModel, controller.dealBuybackRedeemedModel, "dealBuybackRedeemedModel", -2);
    validateSameModel(dealBuybackEduModel, controller.dealBuybackEduModel, "dealBuybackEduModel", -3);
    validateSameModel(dealBuybackConfirmationModel, controller.dealBuybackConfirmationModel, "dealBuybackConfirmationModel", -4);
    validateSameModel(dealBuybackModel, controller.dealBuybackModel, "dealBuybackModel", -5);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * Identity is compared, not equals, so an equal but different model still counts as a
   * reassignment.
   */
  private void validateSameModel(EpoxyModel model1, EpoxyModel model2, String fieldName, int id) {
    if( model1 != model2) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned." +
              " The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
    // model2.id() is a long and id widens to it, so -3 matches the value set with id(-3L); a null
    // field skips this check.
    if( model2 != null && model2.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually." +
              " The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }
}

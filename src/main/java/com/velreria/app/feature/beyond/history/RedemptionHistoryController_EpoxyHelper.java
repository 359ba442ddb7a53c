/*
 * Resets the four auto models of RedemptionHistoryController, including a LoadingModel from the
 * feature package. Each reset checks the four controller fields against references saved on the
 * previous reset and fails on the first mismatch, naming the field in the message. It then assigns
 * new instances with ids -1 to -4 and saves them.
 */
package com.velreria.app.feature.beyond.history;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;

public class RedemptionHistoryController_EpoxyHelper extends ControllerHelper<RedemptionHistoryController> {

  private final RedemptionHistoryController controller;

  /**
   * These fields share names with the controller fields, trailing underscores included, and hold
   * the previous reset's objects.
   */
  private EpoxyModel loadingModel;

  private EpoxyModel redemptionCampaignModel_;

  private EpoxyModel redemptionEmptyTextModel_;

  private EpoxyModel redemptionEmptyCtaModel_;

  public RedemptionHistoryController_EpoxyHelper(RedemptionHistoryController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();

    // Ids are fixed per field and distinct within this controller; validateModelsHaveNotChanged
    // passes the same numbers as ints.
    controller.loadingModel = new LoadingModel();
    controller.loadingModel.id(-1L);

    controller.redemptionCampaignModel_ = new RedemptionCampaignModel();
    controller.redemptionCampaignModel_.id(-2L);

    controller.redemptionEmptyTextModel_ = new RedemptionEmptyTextModel();
    controller.redemptionEmptyTextModel_.id(-3L);

    controller.redemptionEmptyCtaModel_ = new RedemptionEmptyCtaModel();
    controller.redemptionEmptyCtaModel_.id(-4L);

    // Skipping this save would leave the old references, so the next reset would throw at
    // loadingModel, the first field checked.
    saveModelsForNextValidation();
  }

  private void saveModelsForNextValidation() {
    loadingModel = controller.loadingModel;
    redemptionCampaignModel_ = controller.redemptionCampaignModel_;
    redemptionEmptyTextModel_ = controller.redemptionEmptyTextModel_;
    redemptionEmptyCtaModel_ = controller.redemptionEmptyCtaModel_;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
    validateSameModel(redemptionCampaignModel_, controller.redemptionCampaignModel_, "redemptionCampaignModel_", -2);
    validateSameModel(redemptionEmptyTextModel_, controller.redemptionEmptyTextModel_, "redemptionEmptyTextModel_", -3);
    validateSameModel(redemptionEmptyCtaModel_, controller.redemptionEmptyCtaModel_, "redemptionEmptyCtaModel_", -4);
    // Runs only when all four field checks have passed, since any failure throws before reaching
    // it.
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel model1, EpoxyModel model2, String fieldName, int id) {
    if( model1 != model2) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned." +
              " The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
    if( model2 != null && model2.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually." +
              " The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }
}

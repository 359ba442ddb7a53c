/*
 * Gives BeyondController a new BeyondMarketingModel on every reset and guards that field between
 * resets. Each reset first checks that the field still holds the same object, with id -1, as after
 * the previous reset. It then assigns a new model with id -1 and saves that object as the
 * reference for the next check.
 */
package com.velreria.app.feature.beyond;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.marketing.models.BeyondMarketingModel;

public class BeyondController_EpoxyHelper extends ControllerHelper<BeyondController> {

  private final BeyondController controller;

  /**
   * Snapshot of controller.marketingModel taken at the end of the last reset; null before the
   * first one.
   */
  private EpoxyModel marketingModel;

  public BeyondController_EpoxyHelper(BeyondController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // If this ran after the reassignment below, the new object would differ from the snapshot and
    // every reset would throw.
    validateModelsHaveNotChanged();
    
    controller.marketingModel = new BeyondMarketingModel();
    controller.marketingModel.id(-1L);

    saveModelsForNextValidation();
  }

  private void saveModelsForNextValidation() {
    marketingModel = controller.marketingModel;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(marketingModel, controller.marketingModel, "marketingModel", -1);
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

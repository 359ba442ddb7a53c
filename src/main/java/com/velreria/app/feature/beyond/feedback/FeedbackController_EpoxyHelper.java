/*
 * Supplies FeedbackController with new header and submit models on each reset, with ids -1 and -2.
 * Before that, it confirms that neither field was reassigned or given a new id since the last
 * reset, and it remembers the objects just assigned for that comparison next time.
 */
package com.velreria.app.feature.beyond.feedback;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class FeedbackController_EpoxyHelper extends ControllerHelper<FeedbackController> {

  private final FeedbackController controller;

  /**
   * header and submit hold the controller's models from the last reset and are used only for the
   * identity check.
   */
  private EpoxyModel header;

  private EpoxyModel submit;

  public FeedbackController_EpoxyHelper(FeedbackController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();
    
    controller.header = new FeedbackHeaderModel();
    controller.header.id(-1L);

    controller.submit = new FeedbackSubmitModel();
    controller.submit.id(-2L);

    saveModelsForNextValidation();
  }

  private void saveModelsForNextValidation() {
    header = controller.header;
    submit = controller.submit;
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(header, controller.header, "header", -1);
    validateSameModel(submit, controller.submit, "submit", -2);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel model1, EpoxyModel model2, String fieldName, int id) {
    // Throws when the field holds a different object than was saved, including null after a model
    // or a model after null.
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

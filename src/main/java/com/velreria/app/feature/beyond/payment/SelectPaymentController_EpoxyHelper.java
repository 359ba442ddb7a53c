/*
 * Guards the controller's two payment model fields. Each reset checks the objects and ids left
 * from the previous reset, then puts new instances in both fields, giving addPaymentMethodModel id
 * -1 and googlePayModel id -2. It stores those instances as the baseline for the next check.
 */
package com.velreria.app.feature.beyond.payment;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class SelectPaymentController_EpoxyHelper extends ControllerHelper<SelectPaymentController> {
    private final SelectPaymentController controller;

    /**
     * Baseline references for the identity checks, null before the first completed reset.
     */
    private EpoxyModel addPaymentMethodModel;

    private EpoxyModel googlePayModel;

    public SelectPaymentController_EpoxyHelper(SelectPaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.addPaymentMethodModel = new AddPaymentMethodModel();
        controller.addPaymentMethodModel.id(-1L);
        controller.googlePayModel = new GooglePayModel();
        controller.googlePayModel.id(-2L);
        saveModelsForNextValidation();
    }

    private void saveModelsForNextValidation() {
        addPaymentMethodModel = controller.addPaymentMethodModel;
        googlePayModel = controller.googlePayModel;
    }

    /**
     * Runs the two field checks in this order, so a fault in addPaymentMethodModel is reported
     * before one in googlePayModel. It then hands the controller to the inherited hash code check.
     */
    private void validateModelsHaveNotChanged() {
        validateSameModel(addPaymentMethodModel, controller.addPaymentMethodModel, "addPaymentMethodModel", -1);
        validateSameModel(googlePayModel, controller.googlePayModel, "googlePayModel", -2);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * expectedId is an int compared against the model's long id. -2 widens to -2L, so a
     * googlePayModel still at -2L passes.
     */
    private void validateSameModel(EpoxyModel firstSaved, EpoxyModel second, String fieldName,
            int expectedId) {
        if (firstSaved != second) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. ("
                    + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
        if (second != null && second.id() != expectedId) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. ("
                    + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
    }
}

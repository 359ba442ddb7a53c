/*
 * Holds the purchase summary controller's six model fields to a fixed set of objects and ids
 * between resets. A reset first verifies the previous objects and ids. It then creates new related
 * plan, loading, activate plan, plan details, payment method and pricing models with ids -1 to -6
 * and saves them. The saved copies are what the following reset compares against.
 */
package com.velreria.app.feature.beyond.summary.purchase;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;

public class PurchaseSummaryController_EpoxyHelper extends ControllerHelper<PurchaseSummaryController> {
    private final PurchaseSummaryController controller;

    /**
     * Saved references for identity comparison; all six start null because they are object fields.
     */
    private EpoxyModel relatedPlanModel;

    private EpoxyModel loadingModel;

    private EpoxyModel activatePlanModel;

    private EpoxyModel planDetailsModel;

    private EpoxyModel paymentMethodModel;

    private EpoxyModel planPricingModel;

    public PurchaseSummaryController_EpoxyHelper(PurchaseSummaryController controller) {
        this.controller = controller;
    }

    /**
     * After one reset, controller.paymentMethodModel has id -5L. If other code calls id(10) on it,
     * the next reset stops at validation with the id message and no fields are replaced.
     */
    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.relatedPlanModel = new RelatedPlanModel();
        controller.relatedPlanModel.id(-1L);
        controller.loadingModel = new LoadingModel();
        controller.loadingModel.id(-2L);
        controller.activatePlanModel = new ActivatePlanModel();
        controller.activatePlanModel.id(-3L);
        controller.planDetailsModel = new PlanDetailsModel();
        controller.planDetailsModel.id(-4L);
        controller.paymentMethodModel = new PaymentMethodModel();
        controller.paymentMethodModel.id(-5L);
        controller.planPricingModel = new PlanPricingModel();
        controller.planPricingModel.id(-6L);
        saveModelsForNextValidation();
    }

    private void saveModelsForNextValidation() {
        relatedPlanModel = controller.relatedPlanModel;
        loadingModel = controller.loadingModel;
        activatePlanModel = controller.activatePlanModel;
        planDetailsModel = controller.planDetailsModel;
        paymentMethodModel = controller.paymentMethodModel;
        planPricingModel = controller.planPricingModel;
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(relatedPlanModel, controller.relatedPlanModel, "relatedPlanModel", -1);
        validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -2);
        validateSameModel(activatePlanModel, controller.activatePlanModel, "activatePlanModel", -3);
        validateSameModel(planDetailsModel, controller.planDetailsModel, "planDetailsModel", -4);
        validateSameModel(paymentMethodModel, controller.paymentMethodModel, "paymentMethodModel", -5);
        validateSameModel(planPricingModel, controller.planPricingModel, "planPricingModel", -6);
        // Runs after all six field checks, so it only sees a controller whose fields passed.
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * The check uses identity (!=) rather than equals, so a separate model equal to the saved one
     * still counts as a direct assignment.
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

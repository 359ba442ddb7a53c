/*
 * Manages seven model fields of the membership summary controller, including loading and plan
 * details models from other packages. Each reset confirms that every field still holds the object
 * stored at the previous reset, with its fixed id. It then replaces all seven with new instances
 * numbered -1 through -7 and stores them again. A direct assignment or id change on any field
 * makes the next reset throw, naming the controller class and the field.
 */
package com.velreria.app.feature.beyond.summary.membership;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.feature.beyond.summary.purchase.PlanDetailsModel;

public class MembershipSummaryController_EpoxyHelper extends ControllerHelper<MembershipSummaryController> {
    private final MembershipSummaryController controller;

    /**
     * Each of these seven fields holds the object last written to the matching controller field
     * and is used only for identity checks.
     */
    private EpoxyModel changePaymentMethodModel;

    private EpoxyModel reactivateMembershipModel;

    private EpoxyModel loadingModel;

    private EpoxyModel planDetailsModel;

    private EpoxyModel membershipTermsModel;

    private EpoxyModel crossSellModel;

    private EpoxyModel membershipStatusModel;

    public MembershipSummaryController_EpoxyHelper(MembershipSummaryController controller) {
        this.controller = controller;
    }

    /**
     * Every field gets a new instance on each call, so values set on the old models are not in the
     * new ones. The ids stay the same, from -1 for changePaymentMethodModel up to -7 for
     * membershipStatusModel.
     */
    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.changePaymentMethodModel = new ChangePaymentMethodModel();
        controller.changePaymentMethodModel.id(-1L);
        controller.reactivateMembershipModel = new ReactivateMembershipModel();
        controller.reactivateMembershipModel.id(-2L);
        controller.loadingModel = new LoadingModel();
        controller.loadingModel.id(-3L);
        controller.planDetailsModel = new PlanDetailsModel();
        controller.planDetailsModel.id(-4L);
        controller.membershipTermsModel = new MembershipTermsModel();
        controller.membershipTermsModel.id(-5L);
        controller.crossSellModel = new CrossSellModel();
        controller.crossSellModel.id(-6L);
        controller.membershipStatusModel = new MembershipStatusModel();
        controller.membershipStatusModel.id(-7L);
        saveModelsForNextValidation();
    }

    private void saveModelsForNextValidation() {
        changePaymentMethodModel = controller.changePaymentMethodModel;
        reactivateMembershipModel = controller.reactivateMembershipModel;
        loadingModel = controller.loadingModel;
        planDetailsModel = controller.planDetailsModel;
        membershipTermsModel = controller.membershipTermsModel;
        crossSellModel = controller.crossSellModel;
        membershipStatusModel = controller.membershipStatusModel;
    }

    /**
     * The ids passed here must match those set in resetAutoModels. For example, loadingModel gets
     * -3L there and is checked against -3 here. A mismatch would make every reset after the first
     * throw.
     */
    private void validateModelsHaveNotChanged() {
        validateSameModel(changePaymentMethodModel, controller.changePaymentMethodModel, "changePaymentMethodModel", -1);
        validateSameModel(reactivateMembershipModel, controller.reactivateMembershipModel, "reactivateMembershipModel", -2);
        validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -3);
        validateSameModel(planDetailsModel, controller.planDetailsModel, "planDetailsModel", -4);
        validateSameModel(membershipTermsModel, controller.membershipTermsModel, "membershipTermsModel", -5);
        validateSameModel(crossSellModel, controller.crossSellModel, "crossSellModel", -6);
        validateSameModel(membershipStatusModel, controller.membershipStatusModel, "membershipStatusModel", -7);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * The first failing check wins, so a reassigned field throws the assignment message even if
     * its id also changed. A null controller field passes when the saved copy is null too.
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

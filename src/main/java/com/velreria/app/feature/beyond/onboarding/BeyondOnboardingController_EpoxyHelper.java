/*
 * Keeps the controller's four step model fields under the helper's control. Each reset checks that
 * the controller still holds the exact objects saved last time, with their fixed ids. It then puts
 * fresh models with ids -1 to -4 in those fields and records them for the next check.
 */
package com.velreria.app.feature.beyond.onboarding;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class BeyondOnboardingController_EpoxyHelper extends ControllerHelper<BeyondOnboardingController> {
    private final BeyondOnboardingController controller;

    /**
     * Last object written to controller.step2Model. It stays null until the first reset finishes
     * and is compared by identity on the next one.
     */
    private EpoxyModel step2Model;

    private EpoxyModel step4Model;

    private EpoxyModel step3Model;

    private EpoxyModel step1Model;

    public BeyondOnboardingController_EpoxyHelper(BeyondOnboardingController controller) {
        this.controller = controller;
    }

    /**
     * Order matters here. Validating before the assignments catches outside edits made since the
     * last reset. Saving after them makes the new objects the baseline; otherwise the next reset
     * would find the old references and throw.
     */
    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.step2Model = new Step2Model();
        controller.step2Model.id(-1L);
        controller.step4Model = new Step4Model();
        controller.step4Model.id(-2L);
        controller.step3Model = new Step3Model();
        controller.step3Model.id(-3L);
        controller.step1Model = new Step1Model();
        controller.step1Model.id(-4L);
        saveModelsForNextValidation();
    }

    private void saveModelsForNextValidation() {
        step2Model = controller.step2Model;
        step4Model = controller.step4Model;
        step3Model = controller.step3Model;
        step1Model = controller.step1Model;
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(step2Model, controller.step2Model, "step2Model", -1);
        validateSameModel(step4Model, controller.step4Model, "step4Model", -2);
        validateSameModel(step3Model, controller.step3Model, "step3Model", -3);
        validateSameModel(step1Model, controller.step1Model, "step1Model", -4);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * Passes when both references are null. If the controller's step3Model was set by other code,
     * the identity check throws first. If only its id was changed to 7, then 7 != -3 and the id
     * check throws.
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

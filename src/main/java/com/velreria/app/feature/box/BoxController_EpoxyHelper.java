/*
 * Keeps the box controller's loading, header and related venue card model fields fixed between
 * resets. Each reset checks they are still the saved objects with ids -1, -2 and -3. It then
 * replaces them with new instances carrying those ids and records the new instances.
 */
package com.velreria.app.feature.box;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.velreria.app.feature.LoadingModel;
import com.velreria.app.views.cards.RelatedVenueCardModel;

public class BoxController_EpoxyHelper extends ControllerHelper<BoxController> {
    private final BoxController controller;

    /**
     * Null until the first reset saves, so a non-null controller field at that first check throws.
     */
    private EpoxyModel loadingModel;

    private EpoxyModel headerBoxModel;

    private EpoxyModel relatedVenueCardModel;

    public BoxController_EpoxyHelper(BoxController controller) {
        this.controller = controller;
    }

    /**
     * Each id call follows its construction because validateSameModel expects exactly these values
     * on the next reset.
     */
    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.loadingModel = new LoadingModel();
        controller.loadingModel.id(-1L);
        controller.headerBoxModel = new HeaderBoxModel();
        controller.headerBoxModel.id(-2L);
        controller.relatedVenueCardModel = new RelatedVenueCardModel();
        controller.relatedVenueCardModel.id(-3L);
        saveModelsForNextValidation();
    }

    private void saveModelsForNextValidation() {
        loadingModel = controller.loadingModel;
        headerBoxModel = controller.headerBoxModel;
        relatedVenueCardModel = controller.relatedVenueCardModel;
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
        validateSameModel(headerBoxModel, controller.headerBoxModel, "headerBoxModel", -2);
        validateSameModel(relatedVenueCardModel, controller.relatedVenueCardModel, "relatedVenueCardModel", -3);
        validateModelHashCodesHaveNotChanged(controller);
    }

    private void validateSameModel(EpoxyModel firstSaved, EpoxyModel second, String fieldName,
            int expectedId) {
        if (firstSaved != second) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. ("
                    + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
        // This check only runs once the reference has matched. A relatedVenueCardModel whose id
        // was set to 0 fails, since 0 != -3.
        if (second != null && second.id() != expectedId) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. ("
                    + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
    }
}

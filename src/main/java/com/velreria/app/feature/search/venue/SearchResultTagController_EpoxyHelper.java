/*
 * Keeps the controller's single auto-managed tag model under control: resetAutoModels first checks
 * that the field still holds the very instance and id it set last time, then installs a fresh
 * model with id -1 and records that instance for the next check. The saved reference is the only
 * state, so the steps must run in that order, since saving before validating would make the check
 * compare the new model with itself.
 */
package com.velreria.app.feature.search.venue;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class SearchResultTagController_EpoxyHelper extends ControllerHelper<SearchResultTagController> {
    private final SearchResultTagController controller;

    /**
     * Instance last handed to the controller, null until the first reset.
     */
    private EpoxyModel beyondTagModel;

    public SearchResultTagController_EpoxyHelper(SearchResultTagController epoxyController) {
        this.controller = epoxyController;
    }

    private void saveModelsForNextValidation() {
        beyondTagModel = controller.beyondTagModel;
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(beyondTagModel, controller.beyondTagModel, "beyondTagModel", -1);
        validateModelHashCodesHaveNotChanged(controller);
    }

    private void validateSameModel(EpoxyModel previousModel, EpoxyModel currentModel, String fieldName, int id) {
        if(previousModel != currentModel) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
        else if(currentModel != null && currentModel.id() != id) {
            throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
        }
    }

    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();

        controller.beyondTagModel = new com.velreria.app.feature.search.venue.tag.BeyondTagModel();
        controller.beyondTagModel.id(-1L);

        saveModelsForNextValidation();
    }
}

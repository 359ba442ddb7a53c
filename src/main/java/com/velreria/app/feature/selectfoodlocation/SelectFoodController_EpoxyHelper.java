/*
 * Manages the controller's three auto models for loading, location-not-found and private-location.
 * Each reset checks that the controller still holds the instances recorded last time, with ids -1,
 * -2 and -3. It then replaces all three with new instances under those ids and records them. Any
 * direct reassignment or id change between resets surfaces as an IllegalStateException naming the
 * controller class and the field.
 */
package com.velreria.app.feature.selectfoodlocation;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class SelectFoodController_EpoxyHelper extends ControllerHelper<SelectFoodController> {
    private final SelectFoodController controller;

    private EpoxyModel loadingModel;
    private EpoxyModel locationNotFoundModel;
    private EpoxyModel privateLocationModel;

    public SelectFoodController_EpoxyHelper(SelectFoodController epoxyController) {
        this.controller = epoxyController;
    }

    private void saveModelsForNextValidation() {
        loadingModel = controller.loadingModel;
        locationNotFoundModel = controller.locationNotFoundModel;
        privateLocationModel = controller.privateLocationModel;
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -1);
        validateSameModel(locationNotFoundModel, controller.locationNotFoundModel, "locationNotFoundModel", -2);
        validateSameModel(privateLocationModel, controller.privateLocationModel, "privateLocationModel", -3);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * Identity is compared with != rather than equals, so even an equal replacement model fails. A
     * null current model skips the id check. Before the first reset the saved references are null,
     * so the controller fields must also be null then. The int id widens to long, so -2 matches
     * id(-2L).
     */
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

        controller.loadingModel = new com.velreria.app.feature.LoadingModel();
        controller.loadingModel.id(-1L);
        controller.locationNotFoundModel = new com.velreria.app.feature.selectfoodlocation.LocationNotFoundModel();
        controller.locationNotFoundModel.id(-2L);
        controller.privateLocationModel = new com.velreria.app.feature.selectfoodlocation.PrivateLocationModel();
        controller.privateLocationModel.id(-3L);

        saveModelsForNextValidation();
    }
}

/*
 * Keeps the venue page controller's ten auto-managed models fixed between rebuilds.
 * resetAutoModels checks that every field still holds the instance recorded on the previous reset,
 * with its assigned id. It then creates a new instance of each model with ids -1 through -10 and
 * records the new references. The private copies in this helper are the only state. Fields and ids
 * are matched by position, so the id passed in each validate call must equal the one set in
 * resetAutoModels.
 */
package com.velreria.app.feature.venue.page;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;

public class VenueController_EpoxyHelper extends ControllerHelper<VenueController> {
    private final VenueController controller;

    /**
     * Snapshot of the controller fields taken at the end of the last reset, all null before the
     * first.
     */
    private EpoxyModel addressCardModel;
    private EpoxyModel tableDiaryModel;
    private EpoxyModel loadingModel;
    private EpoxyModel venueFeedbackModel;
    private EpoxyModel recommendedDishModel;
    private EpoxyModel seeMoreReviewsModel;
    private EpoxyModel venueErrorModel;
    private EpoxyModel venueBeyondModel;
    private EpoxyModel venuePromotionModel;
    private EpoxyModel insideScoopModel;

    public VenueController_EpoxyHelper(VenueController epoxyController) {
        this.controller = epoxyController;
    }

    private void saveModelsForNextValidation() {
        addressCardModel = controller.addressCardModel;
        tableDiaryModel = controller.tableDiaryModel;
        loadingModel = controller.loadingModel;
        venueFeedbackModel = controller.venueFeedbackModel;
        recommendedDishModel = controller.recommendedDishModel;
        seeMoreReviewsModel = controller.seeMoreReviewsModel;
        venueErrorModel = controller.venueErrorModel;
        venueBeyondModel = controller.venueBeyondModel;
        venuePromotionModel = controller.venuePromotionModel;
        insideScoopModel = controller.insideScoopModel;
    }

    /**
     * Checks run in field order and stop at the first mismatch, so a message names only the first
     * bad field. The inherited hash-code check runs only after all ten identity checks pass.
     */
    private void validateModelsHaveNotChanged() {
        validateSameModel(addressCardModel, controller.addressCardModel, "addressCardModel", -1);
        validateSameModel(tableDiaryModel, controller.tableDiaryModel, "tableDiaryModel", -2);
        validateSameModel(loadingModel, controller.loadingModel, "loadingModel", -3);
        validateSameModel(venueFeedbackModel, controller.venueFeedbackModel, "venueFeedbackModel", -4);
        validateSameModel(recommendedDishModel, controller.recommendedDishModel, "recommendedDishModel", -5);
        validateSameModel(seeMoreReviewsModel, controller.seeMoreReviewsModel, "seeMoreReviewsModel", -6);
        validateSameModel(venueErrorModel, controller.venueErrorModel, "venueErrorModel", -7);
        validateSameModel(venueBeyondModel, controller.venueBeyondModel, "venueBeyondModel", -8);
        validateSameModel(venuePromotionModel, controller.venuePromotionModel, "venuePromotionModel", -9);
        validateSameModel(insideScoopModel, controller.insideScoopModel, "insideScoopModel", -10);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * Fails when the field was reassigned, compared by reference so an equal but different object
     * still fails. Otherwise it fails when a non-null model's id differs from the expected one,
     * for example insideScoopModel set to id 5 against an expected -10. The int id widens to long
     * before comparison.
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

        // Adding a model or changing an id here needs the matching validateSameModel call and save
        // line, or the next reset throws for that field.
        controller.addressCardModel = new com.velreria.app.feature.venue.page.AddressCardModel();
        controller.addressCardModel.id(-1L);
        controller.tableDiaryModel = new com.velreria.app.feature.venue.page.TableDiaryModel();
        controller.tableDiaryModel.id(-2L);
        controller.loadingModel = new com.velreria.app.feature.LoadingModel();
        controller.loadingModel.id(-3L);
        controller.venueFeedbackModel = new com.velreria.app.feature.venue.page.VenueFeedbackModel();
        controller.venueFeedbackModel.id(-4L);
        controller.recommendedDishModel = new com.velreria.app.feature.venue.page.RecommendedDishModel();
        controller.recommendedDishModel.id(-5L);
        controller.seeMoreReviewsModel = new com.velreria.app.feature.venue.page.SeeMoreReviewsModel();
        controller.seeMoreReviewsModel.id(-6L);
        controller.venueErrorModel = new com.velreria.app.feature.venue.page.VenueErrorModel();
        controller.venueErrorModel.id(-7L);
        controller.venueBeyondModel = new com.velreria.app.feature.venue.page.VenueBeyondModel();
        controller.venueBeyondModel.id(-8L);
        controller.venuePromotionModel = new com.velreria.app.feature.venue.page.VenuePromotionModel();
        controller.venuePromotionModel.id(-9L);
        controller.insideScoopModel = new com.velreria.app.feature.venue.page.InsideScoopModel();
        controller.insideScoopModel.id(-10L);

        // Recording after all ten assignments means the next reset checks against these new
        // instances.
        saveModelsForNextValidation();
    }
}

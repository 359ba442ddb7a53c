package com.velreria.app.helpers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.models.Box;
import com.velreria.app.models.City;
import com.velreria.app.models.Owner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in session as the screens see it: the owner, the city the app shows and the owner's
 * boxes. The owner and city are kept in the PreferenceStore, so they are there again after a
 * restart; reset() forgets all of it on logout.
 */
@Singleton
public class Global {

    private final PreferenceStore store;
    private Owner owner;
    private boolean ownerLoaded;
    private boolean pendingPost;
    private List<Box> boxes = new ArrayList<>();

    @Inject
    public Global(PreferenceStore store) {
        this.store = store;
    }

    /**
     * The application's session.
     */
    public static Global with(Context context) {
        return ((VelreriaApplication) context.getApplicationContext()).getAppComponent().global();
    }

    // Owner

    /**
     * The signed-in owner, or null when nobody is signed in.
     */
    public Owner getOwner() {
        if (owner == null) owner = store.getOwner();
        return owner;
    }

    public void saveOwner(Owner owner) {
        this.owner = owner;
        store.setOwner(owner);
    }

    /**
     * Starts a session for the owner who just signed in or up; MainActivity calls it again with
     * the refreshed owner on each launch.
     */
    public void saveSession(Owner owner, String signUpMethod, boolean isNewUser, String referrer) {
        this.owner = owner;
        store.saveSession(owner, signUpMethod, isNewUser, referrer);
    }

    /**
     * Set once the owner was refreshed from the server in this run.
     */
    public boolean isOwnerLoaded() {
        return ownerLoaded;
    }

    public void setOwnerLoaded(boolean loaded) {
        ownerLoaded = loaded;
    }

    public long getUserId() {
        Owner current = getOwner();
        return current == null ? 0L : current.getId();
    }

    public boolean isCurrentUser(long userId) {
        return userId != 0L && userId == getUserId();
    }

    /**
     * Names of the profile fields that differ between an edited owner and the original.
     */
    public List<String> getChangedFields(Owner edited, Owner original) {
        List<String> changed = new ArrayList<>();
        if (!Objects.equals(edited.getFirstName(), original.getFirstName())) changed.add("first name");
        if (!Objects.equals(edited.getLastName(), original.getLastName())) changed.add("last name");
        if (!Objects.equals(edited.getUsername(), original.getUsername())) changed.add("username");
        if (!Objects.equals(edited.getBio(), original.getBio())) changed.add("bio");
        if (!Objects.equals(edited.getWebsite(), original.getWebsite())) changed.add("website");
        if (!Objects.equals(edited.getEmail(), original.getEmail())) changed.add("email");
        if (!Objects.equals(edited.getPhone(), original.getPhone())) changed.add("phone");
        if (!Objects.equals(edited.getBirthday(), original.getBirthday())) changed.add("birthday");
        if (!Objects.equals(edited.getGender(), original.getGender())) changed.add("gender");
        if (!Objects.equals(edited.getRelationshipStatus(), original.getRelationshipStatus())) changed.add("relationship status");
        if (!Objects.equals(edited.getAnniversaryDate(), original.getAnniversaryDate())) changed.add("anniversary date");
        if (!Objects.equals(edited.getHomeLocation(), original.getHomeLocation())) changed.add("home location");
        if (!Objects.equals(edited.getWorkLocation(), original.getWorkLocation())) changed.add("work location");
        if (!Objects.equals(edited.getLocation(), original.getLocation())) changed.add("location");
        return changed;
    }

    // City

    /**
     * The city the app shows guides, hot 100 and Beyond for.
     */
    public City getCity() {
        return store.getCity();
    }

    public void setCity(City city) {
        store.setCity(city);
    }

    /**
     * Whether a post is still being written; the post screen clears it when it opens.
     */
    public void markPending(boolean pending) {
        pendingPost = pending;
    }

    // Boxes

    public List<Box> getBoxes() {
        return boxes;
    }

    public void saveBoxList(List<Box> boxes) {
        this.boxes = new ArrayList<>(boxes);
    }

    /**
     * The box a new post goes into: the owner's default box, once the boxes are loaded.
     */
    @Nullable
    public Box currentBox() {
        Owner current = getOwner();
        if (current == null || current.getDefaultBoxId() == null) return null;
        for (Box box : boxes) {
            if (box.getId() == current.getDefaultBoxId()) return box;
        }
        return null;
    }

    /**
     * Forgets the session: the owner, city and boxes, in memory and in storage.
     */
    public void reset() {
        owner = null;
        ownerLoaded = false;
        pendingPost = false;
        boxes = new ArrayList<>();
        store.clearSession();
    }
}

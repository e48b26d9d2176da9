/*
 * Dagger 1 members injector for PictureSocialOptionsView; it fills the @Inject field
 * mSocialManager. The linker first calls attach to resolve the SocialAccountsManager binding.
 * getDependencies then reports that binding, and injectMembers copies its value into the view.
 */
package com.welnenix.snapoint.views.social;

import com.welnenix.snapoint.social.SocialAccountsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link PictureSocialOptionsView} that lets a {@link Linker} inject its
 * {@literal @}{@link javax.inject.Inject} annotated fields.
 */
public final class PictureSocialOptionsView$$InjectAdapter extends Binding<PictureSocialOptionsView>
implements MembersInjector<PictureSocialOptionsView> {
    private Binding<SocialAccountsManager> mSocialManager;

    public PictureSocialOptionsView$$InjectAdapter() {
        // Passes no provide key, only a members key, and false for the singleton flag.
        // PictureSocialOptionsView is the class that requires the binding.
        super(null, "members/com.welnenix.snapoint.views.social.PictureSocialOptionsView", false, PictureSocialOptionsView.class);
    }

    @Override
    public void attach(Linker linker) {
        // Looks up the manager binding by its class name key, naming the view as the requester.
        mSocialManager = (Binding<SocialAccountsManager>) linker.requestBinding(
        		"com.welnenix.snapoint.social.SocialAccountsManager", PictureSocialOptionsView.class,
        		getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members-injection dependency only, because the adapter never constructs the
        // view.
        injectMembersBindings.add(mSocialManager);
    }

    @Override
    public void injectMembers(PictureSocialOptionsView object) {
        // Writes the field directly, so mSocialManager in the view must not be private.
        object.mSocialManager = mSocialManager.get();
    }

}

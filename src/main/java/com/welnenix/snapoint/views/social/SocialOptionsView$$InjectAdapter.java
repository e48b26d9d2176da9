/*
 * Dagger 1 members injector for SocialOptionsView that supplies its @Inject SocialAccountsManager
 * field. Calls run in order: attach resolves the binding, getDependencies reports it, and
 * injectMembers assigns it into the view.
 */
package com.welnenix.snapoint.views.social;

import com.welnenix.snapoint.social.SocialAccountsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link SocialOptionsView} that lets a {@link Linker} inject its
 * {@literal @}{@link javax.inject.Inject} annotated fields.
 */
public final class SocialOptionsView$$InjectAdapter extends Binding<SocialOptionsView>
implements MembersInjector<SocialOptionsView> {
    private Binding<SocialAccountsManager> mSocialManager;

    public SocialOptionsView$$InjectAdapter() {
        // Has only a members key and no provide key, and is not a singleton. SocialOptionsView is
        // recorded as the requester.
        super(null, "members/com.welnenix.snapoint.views.social.SocialOptionsView", false, SocialOptionsView.class);
    }

    @Override
    public void attach(Linker linker) {
        // Resolves the manager by its class name key through the linker.
        mSocialManager = (Binding<SocialAccountsManager>) linker.requestBinding(
        		"com.welnenix.snapoint.social.SocialAccountsManager", SocialOptionsView.class,
        		getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reported as a members dependency, because this adapter only fills fields.
        injectMembersBindings.add(mSocialManager);
    }

    @Override
    public void injectMembers(SocialOptionsView object) {
        // A direct field write, so the view's field needs at least package access.
        object.mSocialManager = mSocialManager.get();
    }

}

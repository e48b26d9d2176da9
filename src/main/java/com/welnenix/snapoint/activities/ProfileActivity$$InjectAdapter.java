/*
 * Connects ProfileActivity to Dagger's binding graph. attach asks the Linker for one binding per
 * injected field plus the members binding of EasySaveActivity. getDependencies reports all five as
 * members-injection dependencies. injectMembers fills the four fields from those bindings, then
 * hands the object to the superclass binding so inherited fields are injected too. attach must run
 * before get or injectMembers, since every binding field is null until then.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for Injecting the Profile Activity
 *
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements Provider<ProfileActivity>,
    MembersInjector<ProfileActivity> {
    private Binding<ProfileManager> mProfileManager;
    private Binding<SocialAccountsManager> mSocialManager;
    private Binding<ActionTracker> mActionTracker;
    private Binding<AccountManager> mAccountManager;
    private Binding<EasySaveActivity> supertype;

    public ProfileActivity$$InjectAdapter() {
        // Registers the provide key (the class name) and the members key with the "members/"
        // prefix; the false flag marks the binding as not a singleton, so each get call builds a
        // new activity.
        super("com.welnenix.snapoint.activities.ProfileActivity", "members/com.welnenix.snapoint.activities.ProfileActivity", false,
            ProfileActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mProfileManager = (Binding<ProfileManager>) linker.requestBinding("com.welnenix.snapoint.content.ProfileManager", ProfileActivity.class,
            getClass().getClassLoader());
        mSocialManager = (Binding<SocialAccountsManager>) linker.requestBinding("com.welnenix.snapoint.social.SocialAccountsManager", ProfileActivity.class,
            getClass().getClassLoader());
        mActionTracker = (Binding<ActionTracker>) linker.requestBinding("com.welnenix.snapoint.utils.ActionTracker", ProfileActivity.class,
            getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", ProfileActivity.class,
            getClass().getClassLoader());
        // The superclass is looked up by its members key only, and the false flag lets it resolve
        // even when EasySaveActivity declares no injected fields of its own.
        supertype = (Binding<EasySaveActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.EasySaveActivity", ProfileActivity.class,
            getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings because get uses the no-arg constructor; every dependency
        // is needed only for field injection.
        injectMembersBindings.add(mProfileManager);
        injectMembersBindings.add(mSocialManager);
        injectMembersBindings.add(mActionTracker);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ProfileActivity get() {
        ProfileActivity result = new ProfileActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ProfileActivity object) {
        object.mProfileManager = mProfileManager.get();
        object.mSocialManager = mSocialManager.get();
        object.mActionTracker = mActionTracker.get();
        object.mAccountManager = mAccountManager.get();
        // Superclass injection runs only after this class's own four fields are set.
        supertype.injectMembers(object);
    }
}

/*
 * Dagger binding that can both construct a SplashActivity and fill its injected fields. The linker
 * calls attach first to resolve bindings for Api, AccountManager and the members of the parent
 * EasySaveActivity. Then get builds a fresh activity, or injectMembers fills an existing one,
 * assigning both fields before handing the object to the parent binding.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to provide and inject members for com.welnenix.snapoint.activities.SplashActivity.
 */
public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity>
        implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
    private Binding<Api> mApi;
    private Binding<AccountManager> mAccountManager;
    private Binding<EasySaveActivity> supertype;

    public SplashActivity$$InjectAdapter() {
        // The plain class name is the key for providing instances and the members-prefixed key is
        // for field injection; false marks the binding as not a singleton.
        super("com.welnenix.snapoint.activities.SplashActivity",
                "members/com.welnenix.snapoint.activities.SplashActivity",
                false,
                SplashActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SplashActivity.class,
                getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding(
                "com.welnenix.snapoint.content.AccountManager", SplashActivity.class,
                getClass().getClassLoader());
        // Requests the parent class's members binding, so fields declared there are injected as
        // well.
        supertype = (Binding<EasySaveActivity>) linker.requestBinding(
                "members/com.welnenix.snapoint.activities.EasySaveActivity",
                SplashActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mApi);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SplashActivity get() {
        SplashActivity result = new SplashActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SplashActivity object) {
        object.mApi = mApi.get();
        object.mAccountManager = mAccountManager.get();
        // Runs after this class's own fields are set, so the parent's members are filled last.
        supertype.injectMembers(object);
    }
}

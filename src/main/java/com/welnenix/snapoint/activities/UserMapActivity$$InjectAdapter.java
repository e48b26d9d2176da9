/*
 * Builds and fills UserMapActivity instances for the Dagger object graph. attach must run first,
 * to resolve the ProfileManager binding and the superclass members binding. getDependencies then
 * reports both as member-injection dependencies, and get or injectMembers use them to set the
 * activity's field before handing the object to the superclass injector.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.content.ProfileManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the fields of {@code UserMapActivity} and then
 * the members of its superclass {@code MapViewHostActivity}.
 */
public final class UserMapActivity$$InjectAdapter extends Binding<UserMapActivity> implements Provider<UserMapActivity>, MembersInjector<UserMapActivity> {
    /**
     * Set in attach and null until then, so get and injectMembers depend on attach having run.
     */
    private Binding<ProfileManager> mProfileManager;
    private Binding<MapViewHostActivity> supertype;

    public UserMapActivity$$InjectAdapter() {
        super("com.welnenix.snapoint.activities.UserMapActivity", "members/com.welnenix.snapoint.activities.UserMapActivity", false, UserMapActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        this.mProfileManager = (Binding<ProfileManager>) linker.requestBinding("com.welnenix.snapoint.content.ProfileManager", UserMapActivity.class, getClass().getClassLoader());
        // Uses the members key, so only the superclass's field injection is requested; the
        // trailing flags are Dagger's mustHaveInjections false and library true.
        this.supertype = (Binding<MapViewHostActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.MapViewHostActivity", UserMapActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because the no-argument constructor needs no injected arguments.
        injectMembersBindings.add(this.mProfileManager);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public UserMapActivity get() {
        UserMapActivity result = new UserMapActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UserMapActivity object) {
        // The subclass field is set before the superclass injector runs.
        object.mProfileManager = this.mProfileManager.get();
        this.supertype.injectMembers(object);
    }
}

/*
 * Supplies and fills CameraPictureActivity instances for the Dagger graph. attach resolves the
 * ObservableLocationListener binding and the PhotoActivity members binding, and getDependencies
 * lists both as member-injection dependencies. get builds the activity with its no-argument
 * constructor, then injectMembers sets mLocationListener and passes the rest to the superclass
 * injector. attach must run before get or injectMembers, because both bindings stay null until
 * then.
 */
package com.welnenix.snapoint.activities.camera;

import com.welnenix.snapoint.location.ObservableLocationListener;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the fields of {@code CameraPictureActivity} and then
 * the members of its superclass {@code PhotoActivity}.
 */
public final class CameraPictureActivity$$InjectAdapter extends Binding<CameraPictureActivity> implements Provider<CameraPictureActivity>, MembersInjector<CameraPictureActivity> {
    private Binding<ObservableLocationListener> mLocationListener;
    private Binding<PhotoActivity> supertype;


    public CameraPictureActivity$$InjectAdapter() {
        // The arguments are the provide key, the members key, not a singleton, and the class that
        // requires the binding.
        super("com.welnenix.snapoint.activities.camera.CameraPictureActivity",
                "members/com.welnenix.snapoint.activities.camera.CameraPictureActivity",
                false,
                CameraPictureActivity.class);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        this.mLocationListener = (Binding<ObservableLocationListener>) linker.requestBinding(
                "com.welnenix.snapoint.location.ObservableLocationListener",
                CameraPictureActivity.class,
                getClass().getClassLoader());
        // Uses the members key only, because the superclass contributes injected fields and no
        // constructor; the flags are mustHaveInjections false and library true.
        this.supertype = (Binding<PhotoActivity>) linker.requestBinding(
                "members/com.welnenix.snapoint.activities.camera.PhotoActivity",
                CameraPictureActivity.class,
                getClass().getClassLoader(),
                false,
                true);
    }


    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is left untouched because construction needs no injected arguments.
        injectMembersBindings.add(this.mLocationListener);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public CameraPictureActivity get() {
        CameraPictureActivity result = new CameraPictureActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CameraPictureActivity object) {
        // The subclass field is set first, then PhotoActivity's fields.
        object.mLocationListener = this.mLocationListener.get();
        this.supertype.injectMembers(object);
    }
}

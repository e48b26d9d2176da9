package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.content.SnapPointManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CreateSnapPointActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of CreateSnapPointActivity
 * </ul>
 * 
 * @see CreateSnapPointActivity
 */
public final class CreateSnapPointActivity$$InjectAdapter extends Binding<CreateSnapPointActivity>
		implements Provider<CreateSnapPointActivity>, MembersInjector<CreateSnapPointActivity> {

	private Binding<SnapPointManager> mPointManager;
	private Binding<MapViewHostActivity> supertype;

	public CreateSnapPointActivity$$InjectAdapter() {
		// Registers the provide key and the members key. false marks the binding as not a
		// singleton.
		super("com.welnenix.snapoint.activities.CreateSnapPointActivity", "members/com.welnenix.snapoint.activities.CreateSnapPointActivity", false, CreateSnapPointActivity.class);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws RuntimeException if a binding cannot be resolved
	 */
	@Override public void attach(Linker linker) {
		mPointManager = (Binding<SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", CreateSnapPointActivity.class, getClass().getClassLoader());
		supertype = (Binding<MapViewHostActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.MapViewHostActivity", CreateSnapPointActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both dependencies are members-injection dependencies; the class has no constructor
		// dependencies.
		injectMembersBindings.add(mPointManager);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws RuntimeException if this injection cannot be resolved
	 */
	@Override public CreateSnapPointActivity get() {
		// Builds the activity through its no-arg constructor, then injects it the same way as an
		// existing instance.
		CreateSnapPointActivity result = new CreateSnapPointActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws RuntimeException if there's trouble getting any dependency
	 * @throws NullPointerException if the target is null
	 */
	@Override public void injectMembers(CreateSnapPointActivity object) {
		object.mPointManager = mPointManager.get();
		// Sets this class's own field first, then delegates to MapViewHostActivity's members
		// binding.
		supertype.injectMembers(object);
	}

}

/*
 * Dagger members-injection adapter for CommentsView. attach() asks the linker for the Api binding
 * and for the superclass's member injector, and both must be resolved before injectMembers is
 * used. injectMembers sets the package-visible mApi field and then runs the superclass's injection
 * on the same object.
 */
package com.welnenix.snapoint.views;

import com.welnenix.snapoint.api.Api;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommentsView$$InjectAdapter extends Binding<CommentsView>
		implements
		MembersInjector<CommentsView>
{
	private Binding<Api>									mApi;
	private Binding<AbstractPopUpListView>	supertype;

	public CommentsView$$InjectAdapter()
	{
		// The provide key is null and the key has the "members/" prefix, so this binding only
		// injects into existing instances and never creates one; false marks it as not a
		// singleton.
		super(null, "members/com.welnenix.snapoint.views.CommentsView", false,
				CommentsView.class);
	}

	@Override
	public void attach( Linker linker )
	{
		mApi = (Binding<Api>) linker.requestBinding(
				"com.welnenix.snapoint.api.Api", CommentsView.class,
				getClass().getClassLoader());
		supertype = (Binding<AbstractPopUpListView>) linker
				.requestBinding(
						"members/com.welnenix.snapoint.views.AbstractPopUpListView",
						CommentsView.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies( Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings )
	{
		// Both are reported as member-injection dependencies so the linker resolves them before
		// injection.
		injectMembersBindings.add(mApi);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers( CommentsView object )
	{
		object.mApi = mApi.get();
		// This class's own field is set first; the superclass's member injection runs after it.
		supertype.injectMembers(object);
	}
}

// Stands in for Holdr's base class (me.tatarka.holdr), which the generated holdr/Holdr_* classes
// extend. Each subclass finds its views in the view it is given; the base only takes that view.
package me.tatarka.holdr;

import android.view.View;

public abstract class Holdr {

    public Holdr(View view) {
    }
}

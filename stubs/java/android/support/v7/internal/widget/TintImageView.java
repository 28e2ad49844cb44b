// Stand-in for appcompat's old TintImageView (android.support.v7.internal.widget), gone since appcompat 23.
package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class TintImageView extends AppCompatImageView {

	public TintImageView(Context context) {
		super(context);
	}
}

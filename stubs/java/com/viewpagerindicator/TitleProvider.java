// Stand-in for the ViewPagerIndicator library fork (com.viewpagerindicator), which no registry serves: gives a page's tab title.
package com.viewpagerindicator;

public interface TitleProvider {

	String getTitle(int position);
}

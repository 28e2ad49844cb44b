// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the chart's 3D look.
package com.steema.teechart;

public class Aspect {

	private boolean view3D = true;

	public void setView3D(boolean view3D) {
		this.view3D = view3D;
	}
}

// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a list of colours.
package com.steema.teechart.styles;

import com.steema.teechart.drawing.Color;

import java.util.ArrayList;

public class ColorList extends ArrayList<Color> {
}

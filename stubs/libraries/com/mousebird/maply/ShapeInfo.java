// Stand-in for WhirlyGlobe-Maply's ShapeInfo (com.mousebird.maply), which no registry serves:
// colour (components 0..1) and draw order of a batch of shapes.
package com.mousebird.maply;

import android.graphics.Color;

public class ShapeInfo {
    int color = Color.WHITE;
    int drawPriority;

    public void setColor(float red, float green, float blue, float alpha) {
        color = Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255),
                Math.round(blue * 255));
    }

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }
}

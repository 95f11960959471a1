/*
 * Callback interface with one method that receives an image path string.
 */
package com.drarilia.fakegpslocationprofessional;

public interface OnGeneratingBitmapCompleted {
    public void onGeneratingBitmapCompleted(String imagePath);
}

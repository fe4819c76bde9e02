package pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for a page of Android's PDF renderer (see {@link ShadowPdfRenderer}): its size is the page's media box
 * in points, and PDFBox draws it scaled to the bitmap's width.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.renderer = Shadow.extract(renderer);
        this.index = index;
    }

    private PDRectangle box() {
        return renderer.document.getPage(index).getMediaBox();
    }

    @Implementation
    protected int getWidth() {
        return (int) box().getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) box().getHeight();
    }

    /**
     * Ignores destClip, transform and renderMode and scales by the bitmap's width alone, unlike
     * Android, which applies the transform or else fits the page to the clip or the whole bitmap.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        BufferedImage image = new PDFRenderer(renderer.document)
                .renderImage(index, destination.getWidth() / box().getWidth(), ImageType.RGB);
        int width = Math.min(image.getWidth(), destination.getWidth());
        int height = Math.min(image.getHeight(), destination.getHeight());
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void close() {
    }
}

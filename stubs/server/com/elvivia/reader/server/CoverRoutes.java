// Part of the backend stand-in (see StubServer): book covers. A book of the data set without a
// cover image gets one drawn here, a plain block in a colour of its own.
package com.elvivia.reader.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class CoverRoutes {
    private CoverRoutes() {
    }

    static void register(StubServer s) {
        for (JsonElement e : s.state.data.books) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("cover").getAsString().isEmpty()) {
                b.addProperty("cover", MiscRoutes.BASE + "/book/cover?book_id=" + b.get("book_id").getAsLong());
            }
        }
        s.route("/book/cover", c -> {
            long id = c.num("book_id", 0);
            if (s.state.data.book(id) == null) {
                throw new StubServer.ApiError(404, "Book not found");
            }
            BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.45f, 0.75f);
            for (int x = 0; x < 90; x++) {
                for (int y = 0; y < 120; y++) {
                    img.setRGB(x, y, x < 6 ? 0x333333 : rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            return new StubServer.Raw(out.toByteArray(), "image/png");
        });
    }
}

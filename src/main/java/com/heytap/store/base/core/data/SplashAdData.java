/*
 * Holds the parsed splash response, a list of groups that each carry a list of details. Both
 * nested classes define value equality: a group compares its detail lists element by element, and
 * a detail compares its id, play count and all three media links. Separately parsed objects with
 * the same content therefore compare equal.
 */
package com.heytap.store.base.core.data;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Objects;

/** The splash advert: groups of details, each an image or a video shown up to playNum times. */
@Keep
public class SplashAdData {
    private int code;
    private List<data> data;

    public List<data> getData() {
        return data;
    }

    @Keep
    public static class data {
        private List<DetailsBean> details;

        public List<DetailsBean> getDetails() {
            return details;
        }

        @Override
        public boolean equals(Object o) {
            // Lists compare in order, so the same details in a different order make two groups
            // unequal; two null lists count as equal.
            return o instanceof data && Objects.equals(details, ((data) o).details);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(details);
        }

        @Keep
        public static class DetailsBean {
            private long id;
            private String pic;
            private String padPic;
            private String video;
            private int playNum;

            public long getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }

            public String getPadPic() {
                return padPic;
            }

            public String getVideo() {
                return video;
            }

            public int getPlayNum() {
                return playNum;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof DetailsBean)) return false;
                DetailsBean b = (DetailsBean) o;
                // Any of pic, padPic and video may be null, and Objects.equals treats two nulls as
                // equal.
                return id == b.id && playNum == b.playNum && Objects.equals(pic, b.pic) && Objects.equals(padPic, b.padPic)
                        && Objects.equals(video, b.video);
            }

            @Override
            public int hashCode() {
                return Objects.hash(id, pic, padPic, video, playNum);
            }
        }
    }
}

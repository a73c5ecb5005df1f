// Stand-in for the poetry SDK's answer model (jinrishici SDK PoetySentence): the sentence and the poem it is from.
package com.jinrishici.sdk.android.model;

/**
 * This stub keeps only the content, title and author, unlike the SDK's model, which also carries
 * fields such as the status and the dynasty.
 */
public class PoetySentence {
    private final DataBean data;

    public PoetySentence(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private final String content;
        private final OriginBean origin;

        public DataBean(String content, OriginBean origin) {
            this.content = content;
            this.origin = origin;
        }

        public String getContent() {
            return content;
        }

        public OriginBean getOrigin() {
            return origin;
        }

        public static class OriginBean {
            private final String title, author;

            public OriginBean(String title, String author) {
                this.title = title;
                this.author = author;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }
        }
    }
}

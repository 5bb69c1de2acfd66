/*
 * Mutable book description whose setters return this, so several values can be set in one chained
 * expression and read back through the getters.
 */
package app.book;

/**
 * There is no build step: the object itself carries the values, and its public fields can also be
 * written directly.
 */
public class BookBuilder {

    public String title;
    public String category;
    public double price;
    public double rate;
    public double score;
    /**
     * weight has a getter but no setter, so it changes only by assigning the field; like the other
     * doubles it starts at 0.0.
     */
    public double weight;
    public String author;
    public String status;
    public String label;
    public String cover;
    /**
     * The String fields stay null until they are set.
     */
    public String summary;


    public String getCover() {
        return cover;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Returns this so calls chain; for example, new
     * BookBuilder().setTitle("t").setPrice(9.9).getPrice() gives 9.9.
     */
    public BookBuilder setPrice(double price) {
        this.price = price;
        return this;
    }

    public BookBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public double getWeight() {
        return weight;
    }

    public BookBuilder setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public double getScore() {
        return score;
    }

    public BookBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public BookBuilder setAuthor(String author) {
        this.author = author;
        return this;
    }

    public BookBuilder setStatus(String status) {
        this.status = status;
        return this;
    }

    public BookBuilder setRate(double rate) {
        this.rate = rate;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public BookBuilder setScore(double score) {
        this.score = score;
        return this;
    }

    public String getAuthor() {
        return author;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public BookBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public BookBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getStatus() {
        return status;
    }
}

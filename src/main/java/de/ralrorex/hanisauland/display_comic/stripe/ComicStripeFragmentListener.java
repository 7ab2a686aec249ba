/*
 * Declares callbacks that report a comic stripe's page count and page turns.
 */
package de.ralrorex.hanisauland.display_comic.stripe;

public interface ComicStripeFragmentListener {

    void OnComicPagesCountChanges(int pageCount);

    void OnTurnPage(int page);
}

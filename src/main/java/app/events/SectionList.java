/*
 * Wraps a list of MySection entries in one object; the list reference is stored as given.
 */
package app.events;

import java.util.List;

import org.galmera.risale_inur.data.jsonModel.raf.MySection;

public class SectionList {
    public List<MySection> sections;

    public SectionList(List<MySection> sections) {
        this.sections = sections;
    }
}

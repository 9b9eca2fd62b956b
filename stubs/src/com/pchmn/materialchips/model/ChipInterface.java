// Stand-in for MaterialChipsInput 1.0.x, as forked by the app (com.pchmn.materialchips.model.ChipInterface):
// what a chip shows and the id it stands for.
package com.pchmn.materialchips.model;

public interface ChipInterface {
    Object getId();

    String getLabel();
}

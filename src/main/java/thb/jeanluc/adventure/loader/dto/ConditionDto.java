/*
 * Converts YAML condition entries into model Conditions. toModelList maps a whole requires or when
 * list through toModel.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.ArrayList;
import java.util.List;

import thb.jeanluc.adventure.loader.WorldLoadException;
import thb.jeanluc.adventure.model.Condition;

/**
 * A logic condition from YAML (used as "requires" in reactions and combinations).
 * Valid conditions: {"flag": "x"}, {"notFlag": "y"}, {"hasItem": "item_id"}.
 */
public record ConditionDto(String flag, String notFlag, String hasItem) {

    /**
     * Checks fields in the order flag, notFlag, hasItem and uses the first non-null one. So an
     * entry setting both flag: x and hasItem: y becomes a FLAG condition on x.
     */
    public Condition toModel() {
        if (flag != null) {
            return new Condition(Condition.Type.FLAG, flag);
        } else if (notFlag != null) {
            return new Condition(Condition.Type.NOT_FLAG, notFlag);
        } else if (hasItem != null) {
            return new Condition(Condition.Type.HAS_ITEM, hasItem);
        }
        throw new WorldLoadException("Condition must set one of flag/notFlag/hasItem");
    }

    /**
     * A null list yields an empty list.
     */
    public static List<Condition> toModelList(List<ConditionDto> dtos) {
        List<Condition> out = new ArrayList<>();
        if (dtos != null) {
            for (ConditionDto d : dtos) {
                out.add(d.toModel());
            }
        }
        return out;
    }
}

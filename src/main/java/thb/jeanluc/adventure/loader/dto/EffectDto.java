/*
 * Converts YAML effect entries into model Effects. toModelList maps a whole effects or onComplete
 * list through toModel, and the five-argument constructor serves callers that never start a quest.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.ArrayList;
import java.util.List;

import thb.jeanluc.adventure.loader.WorldLoadException;
import thb.jeanluc.adventure.model.Effect;

/**
 * A state-changing effect from YAML (used in reactions and combinations).
 * Valid effects: {"setFlag": "x"}, {"clearFlag": "y"}, {"giveItem": "item_id"},
 * {"removeItem": "item_id"}, {"say": "text"}, {"startQuest": "quest_id"}.
 *
 * <p>The canonical constructor takes six arguments; a convenience constructor
 * without {@code startQuest} sets it to null.
 */
public record EffectDto(
        String setFlag,
        String clearFlag,
        String giveItem,
        String removeItem,
        String say,
        String startQuest) {

    /** Convenience constructor for effects without {@code startQuest}. */
    public EffectDto(String setFlag, String clearFlag, String giveItem, String removeItem, String say) {
        this(setFlag, clearFlag, giveItem, removeItem, say, null);
    }

    /**
     * Exactly one effect is produced per entry. Fields are tried in the order setFlag, clearFlag,
     * giveItem, removeItem, say, startQuest, and the first non-null one wins. So an entry with
     * setFlag: x and say: hi yields SET_FLAG x and the text is dropped. An entry with all six
     * fields null throws.
     */
    public Effect toModel() {
        if (setFlag != null) {
            return new Effect(Effect.Type.SET_FLAG, setFlag);
        } else if (clearFlag != null) {
            return new Effect(Effect.Type.CLEAR_FLAG, clearFlag);
        } else if (giveItem != null) {
            return new Effect(Effect.Type.GIVE_ITEM, giveItem);
        } else if (removeItem != null) {
            return new Effect(Effect.Type.REMOVE_ITEM, removeItem);
        } else if (say != null) {
            return new Effect(Effect.Type.SAY, say);
        } else if (startQuest != null) {
            return new Effect(Effect.Type.START_QUEST, startQuest);
        }
        throw new WorldLoadException("Effect must set one of setFlag/clearFlag/giveItem/removeItem/say/startQuest");
    }

    /**
     * A null list yields an empty list. The first invalid entry aborts the conversion with
     * WorldLoadException.
     */
    public static List<Effect> toModelList(List<EffectDto> dtos) {
        List<Effect> out = new ArrayList<>();
        if (dtos != null) {
            for (EffectDto d : dtos) {
                out.add(d.toModel());
            }
        }
        return out;
    }
}

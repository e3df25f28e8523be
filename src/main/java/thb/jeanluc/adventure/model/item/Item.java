package thb.jeanluc.adventure.model.item;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

import thb.jeanluc.adventure.game.GameContext;

/** Something portable: a prop that can be taken and carried. Subtypes decide what
 *  using it does; the JSON "type" property selects the subtype. */
@Getter
@SuperBuilder
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ReadableItem.class, name = "readable"),
        @JsonSubTypes.Type(value = SwitchableItem.class, name = "switchable"),
        @JsonSubTypes.Type(value = PlainItem.class, name = "plain")
})
public abstract class Item {
    protected final String id;
    protected final String name;
    protected final String description;

    /** If true, carrying this item lets the player see in a DARK room. */
    protected final boolean light;

    /** What happens when the player actively uses this item. */
    public abstract void use(GameContext ctx);
}

/*
 * Contract that supplies the menu types to show and receives the one selected.
 */
package unnamed;

public interface ItemProvider {
    void select(MenuType menuType);

    MenuType[] getTypes();
}

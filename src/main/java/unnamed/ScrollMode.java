/*
 * Plain four-constant enum carrying no data; what each constant does lives in the controller.
 */
package unnamed;

/**
 * Which views a ScrollHideController slides away while the list scrolls: the header, the footer,
 * both, or both once the list has scrolled past their heights.
 */
public enum ScrollMode {
    HEADER,
    FOOTER,
    BOTH,
    BOTH_DELAYED
}

package t

/** Handed to ServiceFactory and AddonAdapter, which read nothing from it. */
class e_2(a: Int)

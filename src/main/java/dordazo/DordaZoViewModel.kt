package dordazo

import app.model.FxModel

/** A chain slot's tab: the effect module it stands for, whose icon the tab shows. */
class DordaZoViewModel(val fxModel: FxModel)

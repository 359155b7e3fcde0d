package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Navegação e estado de UI do app: aba atual, pilha de telas e estados de listas/grades. */
class Ui {
    @JvmField
    var playerReturnKey: String? = null

    val stack = mutableStateListOf<Route>()

    var tab by mutableStateOf(Tab.CANAIS)

    var home by mutableStateOf(true)

    /**
     * "__all" is the no-category value that openSection restores.
     */
    var liveCat by mutableStateOf("__all")

    @JvmField
    var reloadAll: () -> Unit = { }

    @JvmField
    var noList: () -> Boolean = { false }

    @JvmField
    var listBad: () -> Boolean = { false }

    @JvmField
    var homeBack: () -> Boolean = { false }

    @JvmField
    var focusPlaylist: (() -> Unit)? = null

    @JvmField
    var liveCatShown: String? = null

    @JvmField
    var catList: LazyListState = LazyListState(0, 0)

    @JvmField
    var chList: LazyListState = LazyListState(0, 0)

    var query: String by mutableStateOf("")

    /** Temporada aberta no visualizador de episódios (EpsViewer). */
    var viewedSeason by mutableIntStateOf(1)

    init {
        mutableIntStateOf(0)
        LazyGridState(0, 0)
        LazyGridState(0, 0)
        LazyListState(0, 0)
        LazyListState(0, 0)
    }

    var movieCat: String? by mutableStateOf(null)

    @JvmField
    var movieRows: LazyListState = LazyListState(0, 0)

    @JvmField
    var movieRowStates: HashMap<String, LazyListState> = HashMap()

    @JvmField
    var movieRowPos: HashMap<String, Int> = HashMap()

    @JvmField
    var movieNf: List<NfRow>? = null

    var seriesCat: String? by mutableStateOf(null)

    @JvmField
    var seriesRows: LazyListState = LazyListState(0, 0)

    @JvmField
    var seriesRowStates: HashMap<String, LazyListState> = HashMap()

    @JvmField
    var seriesRowPos: HashMap<String, Int> = HashMap()

    @JvmField
    var seriesNf: List<NfRow>? = null

    @JvmField
    var pmHero: PmTitle? = null

    @JvmField
    val pmRows: LazyListState = LazyListState(0, 0)

    @JvmField
    val pmRowStates: HashMap<String, LazyListState> = HashMap()

    @JvmField
    var pmRow: Int = 0

    @JvmField
    var pmCache: List<Pair<String, List<PmTitle>>>? = null

    val mobileHome by mutableStateOf(false)

    /** Desvia para o cadastro de playlist quando não há lista, ou para as playlists quando a lista falhou. */
    fun divert(z: Boolean): Boolean {
        // When z is true the missing-list check is skipped, so only a failed list diverts.
        if (!z) {
            if (noList.invoke()) {
                // With no list, the whole stack is replaced by the add-playlist screen, so back
                // cannot return to a section.
                stack.clear()
                stack.add(Route.AddPlaylist(null))
                return true
            }
        }
        if (!listBad.invoke()) {
            return false
        }
        // Returns true either way: if the playlists screen is already on top, only focus moves.
        toPlaylists()
        return true
    }

    /** Abre uma seção principal: reseta filtros, memória de foco e posições de rolagem;
     *  a troca de seção não herda posição. */
    fun openSection(tab: Tab) {
        // Passing false makes a missing list divert too, not only a failed one.
        if (divert(false)) {
            return
        }
        liveCat = "__all"
        liveCatShown = null
        movieCat = null
        seriesCat = null
        LazyGridState(0, 0)
        LazyGridState(0, 0)
        LazyListState(0, 0)
        LazyListState(0, 0)
        catList = LazyListState(0, 0)
        chList = LazyListState(0, 0)
        movieRows = LazyListState(0, 0)
        seriesRows = LazyListState(0, 0)
        movieRowStates = HashMap()
        seriesRowStates = HashMap()
        movieRowPos = HashMap()
        seriesRowPos = HashMap()
        movieNf = null
        seriesNf = null
        FocusMem.restore = null
        // The tab is set only after every filter and scroll state is reset, and the pm fields are
        // left untouched.
        this.tab = tab
        home = false
    }

    /** Vai para "Minhas playlists": limpa a pilha e volta ao início; se já está lá, só foca a lista. */
    fun toPlaylists() {
        // Already on playlists: the stack and home flag stay as they are, and nothing happens when
        // focusPlaylist is null.
        if (stack.lastOrNull() is Route.Playlists) {
            val fn = this.focusPlaylist
            fn?.invoke()
            return
        }
        stack.clear()
        home = true
        stack.add(Route.Playlists(null))
    }

    /**
     * Conteúdo adulto é protegido pelo PIN: pede a senha e só destrava a sessão
     * e roda a ação se o PIN estiver certo.
     */
    fun unlockAdult(vm: Vm, function: () -> Unit) {
        pinPrompt = PinPrompt(
            "Conteúdo bloqueado",
            "Digite a senha para ver os canais adultos.",
        ) { s ->
            val err = vm.store.checkPin(s)
            if (err == null) {
                // Unlock is set before the action runs, so the action already sees adult content
                // as unlocked.
                vm.setAdultUnlocked(true)
                function()
                // null means the PIN matched; any other return is the error text for the prompt.
                null
            } else {
                err
            }
        }
    }

    var pinPrompt: PinPrompt? by mutableStateOf(null)

    /** Abre uma tela por cima; a volta foca o item que estava focado. */
    fun open(r: Route) { stack.add(r) }
    /** Volta ao início: fecha as telas abertas. */
    fun goHome() { stack.clear(); home = true }
    fun openAddPlaylist() = open(Route.AddPlaylist(FocusMem.last))
    fun openSettings() = open(Route.Settings(FocusMem.last))
    fun openDetails(item: Any) {
        if (item is Movie) open(Route.MovieDetail(item, FocusMem.last))
        else if (item is Series) open(Route.SeriesDetail(item, FocusMem.last))
    }

    /** Volta uma tela (e restaura o foco); sem telas, de uma seção volta ao início. */
    fun back(): Boolean {
        val r = stack.removeLastOrNull() ?: return if (!home) { home = true; true } else false
        r.returnKey?.let { FocusMem.restoreTo(it) }
        return true
    }
}

// Runs in generate-sources (gmavenplus): unpacks the aar dependencies and puts their jars on the
// classpath, runs Debian's aapt over the app's and the aars' resources (R classes, the resource apk
// that Robolectric loads), and lays out the sources that build/excluded.txt does not hold.
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')

def unzip = { File zip, File dest ->
    def zf = new ZipFile(zip)
    zf.entries().each { e ->
        def out = new File(dest, e.name)
        if (e.directory) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << zf.getInputStream(e) }
    }
    zf.close()
}

// 1. aars: each aar's classes.jar (and libs/*.jar) is unpacked into the output folder, which every
//    compile and test classpath holds (Maven puts no aar on a classpath)
def aars = project.artifacts.findAll { it.type == 'aar' }
def aarJars = []
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.text != a.version) { dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); stamp.text = a.version }
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jars << it }
    def outDir = new File(a.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    def done = new File(outDir, "META-INF/aar/${a.groupId}_${a.artifactId}")
    if (!done.exists() || done.text != a.version) { jars.each { unzip(it, outDir) }; done.parentFile.mkdirs(); done.text = a.version }
    if (a.scope != 'test') aarJars += jars
}

// 2. resources: the aars' res, rewritten where aapt v1 refuses aapt2-era forms
def resDirs = [new File(base, 'src/main/res')]
def aarPackages = [:]   // package -> R.txt of the aar
aars.findAll { it.scope != 'test' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def res = new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
        def rtxt = new File(dir, 'R.txt')
        if (rtxt.exists() && rtxt.length() > 0) aarPackages[pkg] = rtxt
    }
    if (!res.exists()) return
    def fixed = new File(dir, 'res-aapt')
    if (!fixed.exists()) {
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def rel = res.toPath().relativize(f.toPath()).toString()
            def out = new File(fixed, rel)
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) {
                def t = f.getText('UTF-8')
                if (rel.startsWith('values')) {
                    t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    t = t.replaceAll(/<attr\b[^>]*name="android:[^"]*"[^>]*>/) { String tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
                }
                if (rel.startsWith('layout')) t = t.replace('"@id/', '"@+id/')
                out.setText(t, 'UTF-8')
            } else {
                out.bytes = f.bytes
            }
        }
    }
    resDirs << fixed
}

// 3. the sources that are in the build
def excluded = [] as Set
def exFile = new File(base, 'build/excluded.txt')
if (exFile.exists()) exFile.eachLine { l -> l = l.trim(); if (l && !l.startsWith('#')) excluded << l }
def srcOut = new File(target, 'src-included')
def keep = [] as Set
def roots = [new File(base, 'src/main/java'), new File(base, 'stubs')]
def inTreeR = [] as Set
roots.findAll { it.exists() }.each { root ->
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
        def relBase = base.toPath().relativize(f.toPath()).toString()
        if (excluded.contains(relBase)) return
        def rel = root.name + '/' + root.toPath().relativize(f.toPath()).toString()
        keep << rel
        def out = new File(srcOut, rel)
        if (!out.exists() || out.lastModified() != f.lastModified() || out.length() != f.length()) {
            out.parentFile.mkdirs()
            Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
        }
        if (f.name == 'R.java') {
            def m = (f.getText('UTF-8') =~ /(?m)^\s*package\s+([\w.]+)/)
            if (m) inTreeR << m[0][1]
        }
    }
}
if (srcOut.exists()) {
    srcOut.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!keep.contains(srcOut.toPath().relativize(f.toPath()).toString())) f.delete()
    }
}

// 4. aapt: the resource apk and R.txt
def genR = new File(target, 'generated-sources/r')
def aaptOut = new File(target, 'aapt')
aaptOut.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', project.properties['framework.res'],
           '-F', apk.path, '-J', aaptOut.path, '--output-text-symbols', aaptOut.path]
resDirs.findAll { it.exists() }.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + err)

// 5. R classes: every own package in build/r-packages.txt gets the whole table; each aar package
//    gets the names of its own R.txt
def table = [:].withDefault { [] }   // type -> lines
def values = [:]
new File(aaptOut, 'R.txt').eachLine { l ->
    def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
    if (!m) return
    def (all, kind, type, name, value) = m[0]
    values["$type/$name"] = [kind, value]
    table[type] << [kind, name, value]
}
def writeR = { String pkg, Map<String, List> byType ->
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n    private R() {}\n")
    byType.keySet().sort().each { type ->
        sb << "    public static final class $type {\n        private $type() {}\n"
        byType[type].each { e ->
            def (kind, name, value) = e
            if (kind == 'int[]') sb << "        public static final int[] $name = ${value.replace('{ ', '{').replace(' }', '}')};\n"
            else sb << "        public static final int $name = $value;\n"
            // a hidden name that aapt can't take stands in res as scr_<name> (〇 as q, O as uo)
            if (kind == 'int' && name.startsWith('scr_'))
                sb << "        public static final int ${name.substring(4).replace('uo', 'O').replace('q', '\u3007')} = $value;\n"
        }
        sb << "    }\n"
    }
    sb << "}\n"
    def f = new File(genR, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    if (!f.exists() || f.getText('UTF-8') != sb.toString()) f.setText(sb.toString(), 'UTF-8')
}
// names that aapt can't take (not [a-z0-9_] file names): build/r-aliases.txt, "type name = target"
def aliasFile = new File(base, 'build/r-aliases.txt')
if (aliasFile.exists()) aliasFile.getText('UTF-8').eachLine { l ->
    def m = (l =~ /^\s*(\w+)\s+(\S+)\s*=\s*(\w+)\s*$/)
    if (!m) return
    def (all, type, name, holder) = m[0]
    def v = values["$type/$holder"]
    if (v) table[type] << [v[0], name, v[1]]
}
genR.deleteDir()
def ownPackages = new File(base, 'build/r-packages.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
ownPackages.findAll { !inTreeR.contains(it) }.each { writeR(it, table) }
aarPackages.each { pkg, rtxt ->
    if (inTreeR.contains(pkg) || ownPackages.contains(pkg)) return
    def byType = [:].withDefault { [] }
    rtxt.eachLine { l ->
        def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) /)
        if (!m) return
        def (all, kind, type, name) = m[0]
        def v = values["$type/$name"]
        if (v) byType[type] << [v[0], name, v[1]]
    }
    writeR(pkg, byType)
}

// 6. compile roots, the classpath for the report, and Robolectric's test config
project.compileSourceRoots.clear()
project.addCompileSourceRoot(srcOut.path)
project.addCompileSourceRoot(genR.path)
def cp = project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.scope != 'test' && it.file }*.file*.path
cp += aarJars*.path
new File(target, 'classpath.txt').text = cp.join(File.pathSeparator)
def testCfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testCfg.parentFile.mkdirs()
testCfg.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\nandroid_custom_package=com.galmeto.studio\n"

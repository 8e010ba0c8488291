#!/usr/bin/env python3
"""Compiles every source file (src/main/java and stubs/, the exclusion list ignored) without failing,
and prints the error count of each part (build/parts.tsv, from ../shared/inventory/parts.md).

  python3 build/report.py                 error count per part
  python3 build/report.py --part P05      ... and that part's errors
  python3 build/report.py --files F       ... and write "errors<TAB>file" for every file to F
  python3 build/report.py --update-excluded   ... and rewrite build/excluded.txt: every file that
                                          has errors, or names one that is left out, stays out
Kotlin first (kotlinc, Java sources visible), then javac with kotlinc's classes on the classpath.
"""
import argparse, collections, fcntl, glob, os, re, shutil, subprocess, sys, tempfile, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser('~/.m2/repository')
KOTLIN = '2.2.21'


def jar(pattern):
    found = sorted(glob.glob(os.path.join(M2, pattern)))
    if not found:
        sys.exit('not in ~/.m2 (run the build once): ' + pattern)
    return found[-1]


def sources():
    out = []
    for root in ('src/main/java', 'stubs'):
        for d, _, fs in os.walk(os.path.join(ROOT, root)):
            out += [os.path.join(d, f) for f in fs if f.endswith(('.java', '.kt'))]
    return sorted(out)


def part_of(path, parts):
    rel = os.path.relpath(path, ROOT)
    if rel.startswith('stubs/'):
        return 'stubs'
    pkg = os.path.dirname(os.path.relpath(path, os.path.join(ROOT, 'src/main/java'))).replace('/', '.')
    while pkg:
        if pkg in parts:
            return parts[pkg]
        pkg = pkg.rpartition('.')[0]
    return '?'


def take_slot(slots=2):
    # a compile of the whole tree takes several GB: at most `slots` reports at once on this machine
    while True:
        for i in range(slots):
            f = open(f'/tmp/report-slot-{i}', 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def kotlin_classpath():
    return os.pathsep.join([jar(f'org/jetbrains/kotlin/kotlin-compiler-embeddable/{KOTLIN}/*.jar'),
                            jar(f'org/jetbrains/kotlin/kotlin-stdlib/{KOTLIN}/kotlin-stdlib-{KOTLIN}.jar'),
                            jar(f'org/jetbrains/kotlin/kotlin-script-runtime/{KOTLIN}/*.jar'),
                            jar('org/jetbrains/kotlin/kotlin-reflect/*/*.jar'),
                            jar(f'org/jetbrains/kotlin/kotlin-daemon-embeddable/{KOTLIN}/*.jar'),
                            jar('org/jetbrains/intellij/deps/trove4j/*/*.jar'),
                            jar('org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar'),
                            jar('org/jetbrains/annotations/*/*.jar')])


def compile_all(files, cp, rfiles, strict=False):
    """kotlinc, then javac; returns (errors per file, error lines per file)."""
    errors = collections.Counter()
    lines = collections.defaultdict(list)
    tmp = tempfile.mkdtemp(prefix='report-')
    ktout = os.path.join(tmp, 'kt')
    kt = [f for f in files if f.endswith('.kt')]
    java = [f for f in files if f.endswith('.java')]
    # kotlinc writes no class when any file fails: compile again without the failing files, so
    # that javac sees the Kotlin classes that do compile
    for attempt in range(6):
        if not kt:
            break
        shutil.rmtree(ktout, ignore_errors=True)
        argf = os.path.join(tmp, 'kargs')
        with open(argf, 'w') as f:
            f.write('\n'.join(['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn',
                               '-Xnullability-annotations=@android.annotation:warn', '-d', ktout,
                               '-cp', cp] + kt + java + rfiles))
        r = subprocess.run(['java', '-Xmx4g', '-cp', kotlin_classpath(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '@' + argf], capture_output=True, text=True, cwd=ROOT)
        failing = set()
        for line in (r.stdout + r.stderr).splitlines():
            m = re.match(r'^(?:e: )?(?:file://)?([^:\s]+\.kt):\d+:\d+:? error: ', line)
            if m:
                path = os.path.join(ROOT, m.group(1))
                failing.add(path)
                if attempt == 0 or not errors[path]:
                    errors[path] += 1
                    lines[path].append(line)
        if not failing or strict:
            break
        kt = [f for f in kt if f not in failing]
    argf = os.path.join(tmp, 'jargs')
    stop = [] if strict else ['-XDshould-stop.ifError=FLOW', '-XDshould-stop.ifNoError=FLOW']
    with open(argf, 'w') as f:
        f.write('\n'.join(['-d', os.path.join(tmp, 'java'), '-cp', cp + os.pathsep + ktout, '-encoding', 'UTF-8',
                           '-proc:none', '-nowarn', '-Xmaxerrs', '1000000'] + stop + java + rfiles))
    r = subprocess.run(['javac', '-J-Xmx5g', '@' + argf], capture_output=True, text=True)
    for line in r.stderr.splitlines():
        m = re.match(r'^(/[^:]+\.java):\d+: error: ', line)
        if m:
            errors[m.group(1)] += 1
            lines[m.group(1)].append(line)
    shutil.rmtree(tmp, ignore_errors=True)
    return errors, lines


def declared(path, text):
    names = set(re.findall(r'\b(?:class|interface|enum|object|typealias)\s+(\w+)', text)) if path.endswith('.kt') else set()
    names.add(os.path.basename(path).rsplit('.', 1)[0].split('$')[0].split('.')[0])
    return names


def left_out(files, errors, cp, rfiles):
    """The files that stay out: those with errors, and, closed over, those naming one that stays out
    (a token scan of same-package and imported names), then strict compiles until none fails."""
    code = re.compile(r'"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|//[^\n]*|/\*.*?\*/', re.S)
    texts = {f: code.sub(' ', open(f, encoding='utf-8', errors='replace').read()) for f in files}
    pkg = {f: (re.search(r'^\s*package\s+([\w.]+)', t, re.M) or [None, ''])[1] for f, t in texts.items()}
    by_name = collections.defaultdict(set)
    for f, t in texts.items():
        for n in declared(f, t):
            by_name[n].add(f)
    refs = {}
    for f, t in texts.items():
        # a name that the file declares itself (a nested class) is not a reference to another file
        words = set(re.findall(r'\b[A-Z]\w*', t)) - set(re.findall(r'\b(?:class|interface|enum|object)\s+(\w+)', t))
        imports = set(re.findall(r'^\s*import\s+([\w.]+)', t, re.M))
        out = set()
        for w in words:
            # a name imported from another package hides the same-named class of the file's own package
            imported = {i for i in imports if i.endswith('.' + w)}
            for g in by_name.get(w, ()):
                if g == f:
                    continue
                if (pkg[g] == pkg[f] and (not imported or f'{pkg[g]}.{w}' in imported)) or f'{pkg[g]}.{w}' in imports or f'{pkg[g]}.{w}' in t or \
                        any(i.startswith(f'{pkg[g]}.{w}.') for i in imports):
                    out.add(g)
        refs[f] = out
    bad = {f for f in files if errors[f]}
    changed = True
    while changed:
        changed = False
        for f in files:
            if f not in bad and refs[f] & bad:
                bad.add(f)
                changed = True
    while True:
        good = [f for f in files if f not in bad]
        errs, _ = compile_all(good, cp, rfiles, strict=True)
        failing = {f for f in good if errs[f]}
        if any(f.endswith('.kt') for f in failing):
            failing = {f for f in failing if f.endswith('.kt')}   # javac saw no Kotlin classes
        print(f'strict compile of {len(good)} files: {len(failing)} fail', flush=True)
        if not failing:
            return bad
        bad |= failing


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--part')
    ap.add_argument('--files')
    ap.add_argument('--update-excluded', action='store_true')
    args = ap.parse_args()
    slot = take_slot()
    cpfile = os.path.join(ROOT, 'target/classpath.txt')
    if not os.path.exists(cpfile):
        subprocess.run(['mvn', '-q', 'generate-sources'], cwd=ROOT, check=True)
    cp = open(cpfile).read().strip()
    parts = {}
    for line in open(os.path.join(ROOT, 'build/parts.tsv')):
        if not line.startswith('#') and '\t' in line:
            k, v = line.rstrip('\n').split('\t')
            parts[k] = v
    excluded = {l.strip() for l in open(os.path.join(ROOT, 'build/excluded.txt')) if l.strip()}
    # an in-tree R.java that stays out of the build gives way to the R that aapt makes
    files = [f for f in sources()
             if not (os.path.basename(f) == 'R.java' and os.path.relpath(f, ROOT) in excluded)]
    rdir = os.path.join(ROOT, 'target/generated-sources/r')
    rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs]
    errors, lines = compile_all(files, cp, rfiles)
    per_part = collections.Counter()
    files_part = collections.Counter()
    for f in files:
        p = part_of(f, parts)
        files_part[p] += 1
        per_part[p] += errors[f]
    print('part\tfiles\tfiles with errors\terrors')
    for p in sorted(files_part):
        bad = sum(1 for f in files if part_of(f, parts) == p and errors[f])
        print(f'{p}\t{files_part[p]}\t{bad}\t{per_part[p]}')
    print(f'all\t{len(files)}\t{sum(1 for f in files if errors[f])}\t{sum(per_part.values())}')
    if args.files:
        with open(args.files, 'w') as f:
            for x in files:
                f.write(f'{errors[x]}\t{os.path.relpath(x, ROOT)}\n')
    if args.update_excluded:
        bad = left_out(files, errors, cp, rfiles)
        keep_r = [l for l in excluded if os.path.basename(l) == 'R.java']
        with open(os.path.join(ROOT, 'build/excluded.txt'), 'w') as f:
            f.write('\n'.join(sorted(set(os.path.relpath(x, ROOT) for x in bad) | set(keep_r))) + '\n')
    if args.part:
        for x in files:
            if part_of(x, parts) == args.part:
                for l in lines[x]:
                    print(l)


if __name__ == '__main__':
    main()
